/*
 * A scheduled Quartz job, never run concurrently, that deletes stored sports API responses older
 * than a configured number of days. It then logs how many were removed and how long the run took.
 */
package com.braredor.herald.application.sport.api.response.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.service.importer.response.SportApiResponseService;
import com.braredor.herald.job.HeraldJob;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;
import com.braredor.transform.Clock;

import org.joda.time.DateTime;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
// Disallow concurrent executions of this job
@DisallowConcurrentExecution
public class DiscardOldSportsApiResponseDetailsJob extends HeraldJob {

	@Inject
	private Clock clock;

	@Inject
	private SportApiResponseService sportApiResponseService;
	
	@Inject
	private SportsDataImporterConfiguration configuration;

	@Override
	protected void doExecute(JobExecutionContext jobExecutionContext) {
		log.info("==> Start Discarding old Api Response..");
		final DateTime now = clock.now();

		long diffInMillis = 0;

		// The day threshold comes from the importer configuration and goes to the service together
		// with this run's start time.
		int numOfDaysOld = configuration.getDiscardApiResponseOlderThanDays();

		int discardedSportApiResponse = sportApiResponseService.discardOldSportsApiResponseDetails(numOfDaysOld, now);

		// A count of zero only changes which log message is written.
		if (discardedSportApiResponse == 0) {
			log.info("===> No old Sports Api Response Details were discarded.");

		} else {
			log.info("===> Discarded {} old Sports Api Response Details.", discardedSportApiResponse);
		}

		final DateTime finishTime = clock.now();
		// The elapsed time is measured from the same now that was passed to the delete, so 83500
		// ms is logged as "0:1:23 HH:MM:SS".
		diffInMillis = sportApiResponseService.getTimeDifference(now, finishTime);
		String takenTime = sportApiResponseService.prepareTimeString(diffInMillis);
		log.info("==> Finish Discarding old Api Response Job : #TotalTakenTime : " + takenTime);
	}
}
