/*
 * Runs one NBA import pass by loading the NBA API detail records and sending each one to the
 * seasonal, weekly or daily request handler according to its fetch type. Every handler call in the
 * pass shares one clock reading, the configuration and one next record id read before the loop. An
 * interruption stops the remaining records and leaves the thread's interrupt flag set.
 */
package com.braredor.herald.application.msf.sd.Importer.nba;

import com.google.inject.Inject;
import com.braredor.herald.Importer.utility.ApiRequestUtil;
import com.braredor.herald.Importer.utility.DateTimeUtil;
import com.braredor.herald.application.model.ApiFetchType;
import com.braredor.herald.application.model.ApiRequest;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.msf.sd.Importer.handler.SportsDataImporterRequestHandler;
import com.braredor.herald.application.service.SportsApiDetailService;
import com.braredor.herald.application.service.importer.response.SportApiResponseService;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;
import com.braredor.transform.Clock;

import java.io.IOException;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImporterProcessor {

	private final Logger log = LoggerFactory.getLogger(this.getClass());

	@Inject
	private Clock clock;

	@Inject
	private ApiRequestUtil apiRequestUtil;

	@Inject
	private SportsApiDetailService sportsApiDetailService;

	@Inject
	private SportApiResponseService sportApiResponseService;

	@Inject
	private SportsDataImporterRequestHandler sdImporterRequestHandler;

	@Inject
	private DateTimeUtil dateTimeUtil;

	private static final String SPORTS_NAME = "NBA";

	public void importSportsData(SportsDataImporterConfiguration configuration) throws IOException {
		log.info("==> Start NBA Data Importor Job");
		// Read once so every request in this run uses the same reference time; it is also the
		// start point for timing the lookup below.
		DateTime now = clock.now();
		long diffInMillis = 0;
		ApiRequest apiRequest = new ApiRequest();

		log.info("Fetching API details for NBA sport");
		List<SportsApiDetail> sportsApiDetailsList = sportsApiDetailService.getSportsApiDetails(SPORTS_NAME);
		// Measures only the detail lookup, not the handler calls.
		String takenTime = dateTimeUtil.prepareTimeString(dateTimeUtil.getTimeDifference(now, clock.now()));
		log.info("Fetched API details for NBA sport. #TakenTime : " + takenTime);

		// With a null list no requests are made and only the finish line is logged.
		if (sportsApiDetailsList != null) {
			try {
				// Read once before the loop, so every detail gets the same id.
				Long nextRecordId = sportApiResponseService.getNextRecordId();
				for (SportsApiDetail sportsApiDetail : sportsApiDetailsList) {
					apiRequest = apiRequestUtil.prepareApiRequest(sportsApiDetail, null, configuration, now);
					String apiFetchType = sportsApiDetail.getApiFetchTypes().getFetchType();
					// A fetch type matching none of the three branches falls through, and that
					// detail is skipped.
					if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.SEASONAL) {
						sdImporterRequestHandler.seasonalApiRequest(sportsApiDetail, nextRecordId, configuration, now);
					} else if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.WEEKLY) {
						sdImporterRequestHandler.weeklyApiRequest(sportsApiDetail, nextRecordId, configuration, now);
					} else if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.DAILY) {
						sdImporterRequestHandler.dailyApiRequest(sportsApiDetail, nextRecordId, configuration, now);
					} // End if for Seasonal, Weekly, Daily
				} // End loop for API details
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the flag that catching cleared, so callers can still see the
				// interruption; details after the interrupted one are not processed.
				Thread.currentThread().interrupt();
			}
		}
		log.info("==> Finish NBA Data Importor Job");
	}

}
