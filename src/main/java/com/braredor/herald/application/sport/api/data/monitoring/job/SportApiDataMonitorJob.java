package com.braredor.herald.application.sport.api.data.monitoring.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.app.sport.api.data.monitor.processor.SportApiDataMonitorProcessor;
import com.braredor.herald.application.notification.email.type.monitor.sports.api.data.sender.SportsApiDataMonitoringAlertSender;
import com.braredor.herald.job.HeraldJob;
import com.braredor.model.SportApiDataMonitoringSummary;
import com.braredor.model.SportApiDataMonitoringTypes;
import com.braredor.service.BaseAlertNotificationEmailAddressesService;
import com.braredor.transform.Clock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Auto job for monitoring Sports Api Data. It builds a monitoring report and,
 * when it differs from the previous report, mails a summary with the report
 * attached to the alert notification addresses.
 */

@Singleton
// Disallow concurrent executions of this job
@DisallowConcurrentExecution
public class SportApiDataMonitorJob extends HeraldJob {

	private final Logger log = LoggerFactory.getLogger(getClass());

	@Inject
	private Clock clock;

	@Inject
	private SportApiDataMonitorProcessor sportApiDataMonitorProcessor;

	@Inject
	private SportsApiDataMonitoringAlertSender sender;

	@Inject
	private BaseAlertNotificationEmailAddressesService alertNotificationEmailAddressesService;

	@Override
	protected void doExecute(JobExecutionContext jobExecutionContext) {
		// One timestamp is shared by the report build and the alert mail.
		final DateTime now = clock.now();
		boolean byAutoJob = true;
		boolean isIdentical = true;
		boolean isFileMovedToPrevDir = false;
		boolean isRecentDataFetched = false;
		try {
			Map<Long, Integer> timeParamWiseTotalRecords = new HashMap<Long, Integer>();
			List<SportApiDataMonitoringTypes> typeOfApiDataList = new ArrayList<SportApiDataMonitoringTypes>();
			List<SportApiDataMonitoringSummary> sportApiDataMonitoringSummaryList = new ArrayList<SportApiDataMonitoringSummary>();
			// The collections are passed in empty and read afterwards, so they act as output
			// parameters of this call.
			File file = sportApiDataMonitorProcessor.sportApiDataMonitor(typeOfApiDataList, byAutoJob,
					timeParamWiseTotalRecords, now);

			// Check that recent sports API data was fetched
			isRecentDataFetched = sportApiDataMonitorProcessor.isRecentDataFetched(typeOfApiDataList);

			// prepare the monitoring summary for the alert email
			sportApiDataMonitorProcessor.prepareSportApiDataMonitoringSummary(typeOfApiDataList,
					sportApiDataMonitoringSummaryList);

			// A mail goes out only when the records map is non-empty, the file has content, recent
			// data was fetched and the report differs from the previous one. When no recent data
			// was fetched, nothing is sent and the report file is left where it is.
			if (null != timeParamWiseTotalRecords && !timeParamWiseTotalRecords.isEmpty()) {
				if (file.length() > 0) {
					if (isRecentDataFetched) {

						// compare current file with last available file
						isIdentical = sportApiDataMonitorProcessor.compareToOlderReportFiles(file);

						// Sending comes before the move. If it throws, the catch below skips the
						// move and the deletes.
						if (!isIdentical) {
							// report file to attach to the mail
							List<File> files = new ArrayList<File>();
							files.add(file);

							final List<String> receiverEmails = alertNotificationEmailAddressesService
									.getAlertEmalNotificationEmailAddressesOnly(true);

							// sending Sport Api Data Monitor mail alert with
							// report attachment.
							sender.send(sportApiDataMonitoringSummaryList, files, receiverEmails, now);

							// get Previous File
							File prevFile = sportApiDataMonitorProcessor.getPrevReportFile();

							// move latest report in prev report folder
							isFileMovedToPrevDir = sportApiDataMonitorProcessor.moveReportToPrevReportDirectory(file);
							// The old report is deleted only after a successful move, so a failed
							// move keeps it for the next comparison. The unmoved new report is
							// deleted instead.
							if (isFileMovedToPrevDir) {
								// delete previous report from prev folder
								if (null != prevFile) {
									sportApiDataMonitorProcessor.deletePrevReport(prevFile);
								}
							} else {
								// report didn't move from result folder then
								// delete it from result folder.
								sportApiDataMonitorProcessor.deletePrevReport(file);
							}
						} else {
							log.info("Current Monitoring Report is identical with previous report.");
							// if identical, remove report from result parent
							// folder
							sportApiDataMonitorProcessor.deletePrevReport(file);
						}
					}
				} else {
					log.info("Sport Api data up to date. Data not found for send alet notification email");
				}
			} else {
				log.info("Sport Api data up to date. Data not found for send alet notification email");
			}
		} catch (Exception e) {
			// Any exception is logged as an error and swallowed, so doExecute always returns
			// normally.
			log.error("Sport Api data monitoring job failed; alert may not have been sent and report files may be left unmoved.", e);
		}

	}
}
