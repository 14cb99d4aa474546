/*
 * Runs one import pass for a named sport. It loads the sport's feed credentials, loads the API
 * details for the configured past/future day window, and sends each detail to the request handler
 * according to its fetch type. Seasonal and daily details are gated by getNextRequestTime, which
 * adds a configured interval to the detail's last request time, while weekly details are requested
 * on every pass. After each request the detail's last request time is stored, and that value feeds
 * the gate on the next pass.
 */
package com.braredor.herald.application.msf.sd.Importer.job;

import com.google.inject.Inject;
import com.braredor.herald.application.model.ApiContentType;
import com.braredor.herald.application.model.ApiFetchType;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.model.SportsApiFeedAuthConfig;
import com.braredor.herald.application.msf.sd.Importer.handler.SportsDataImporterRequestHandler;
import com.braredor.herald.application.service.SportsApiDetailService;
import com.braredor.herald.application.service.SportsApiFeedAuthConfigService;
import com.braredor.herald.application.service.importer.response.SportApiResponseService;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;
import com.braredor.transform.Clock;
import com.braredor.util.DateTimeUtil;

import java.io.IOException;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImporterProcessor {
	private final Logger log = LoggerFactory.getLogger(getClass());

	@Inject
	private Clock clock;
	@Inject
	private SportsApiFeedAuthConfigService apiFeedAuthConfigService;
	@Inject
	private SportsApiDetailService sportsApiDetailService;
	@Inject
	private SportsDataImporterConfiguration configuration;
	@Inject
	private SportApiResponseService sportApiResponseService;
	@Inject
	private SportsDataImporterRequestHandler sdImporterRequestHandler;
	@Inject
	private DateTimeUtil dateTimeUtil;

	public void importSportsData(String sportName) throws IOException {

		log.info("==> " + "Start " + sportName + " Data Importor Job");

		// now is taken once and serves as the reference time for every request and gate in this
		// pass. The elapsed times logged below are all measured from it, so they are cumulative
		// rather than per step.
		DateTime now = clock.now();
		long diffInMillis = 0;
		String takenTime = null;
		// Fetch Authentication information
		log.info("Fatching API Auth details for " + sportName + " sport");
		SportsApiFeedAuthConfig apiFeedAuthConfig = apiFeedAuthConfigService.getSportsApiFeedAuthConfig(sportName);
		takenTime = dateTimeUtil.prepareTimeString(dateTimeUtil.getTimeDifference(now, clock.now()));
		log.info("Fetched API Auth details for " + sportName + " sport. #TakenTime : " + takenTime);

		// Nothing is requested unless a config exists with a non-blank token key and a non-blank
		// password; each missing piece only logs and falls through to the finish log.
		if (apiFeedAuthConfig != null) {
			if (apiFeedAuthConfig.getApiTokenKey() != null && !apiFeedAuthConfig.getApiTokenKey().trim().isEmpty()) {
				if (apiFeedAuthConfig.getApiPassword() != null && !apiFeedAuthConfig.getApiPassword().trim().isEmpty()) {
					int seasonRequestForPastDays = configuration.getApiRequestConfig()
							.getSeasonRequestForPastDays();
					int seasonRequestForFutureDays = configuration.getApiRequestConfig()
							.getSeasonRequestForFutureDays();

					log.info("Fetching API details for " + sportName + " sport");
					List<SportsApiDetail> sportsApiDetailsList = sportsApiDetailService.getSportsApiDetails(sportName,
							seasonRequestForPastDays, seasonRequestForFutureDays, now);
					takenTime = dateTimeUtil.prepareTimeString(dateTimeUtil.getTimeDifference(now, clock.now()));
					log.info("Fetched API details for " + sportName + " sport. #TakenTime : " + takenTime);

					if (!apiFeedAuthConfig.getApiFeedTurnOn()) {
						log.info("==> API Feed is Off for " + sportName
								+ " sport But, Sysrem will request for identify current/upcoming season details");
					}

					// With the feed turned off, the details are still processed when exactly one
					// is returned; with the feed on, any non-null list is processed.
					if (apiFeedAuthConfig.getApiFeedTurnOn()
							|| (sportsApiDetailsList != null && sportsApiDetailsList.size() == 1)) {
						if (sportsApiDetailsList != null) {
							try {
								// A single next record id is fetched before the loop and passed to
								// every request in this pass.
								Long nextRecordId = sportApiResponseService.getNextRecordId();
								DateTime nextRequestTime = now;
								for (SportsApiDetail sportsApiDetail : sportsApiDetailsList) {
									// Credentials are copied onto each detail so that the handler
									// receives them together with the detail.
									sportsApiDetail.setApiTokenKey(apiFeedAuthConfig.getApiTokenKey());
									sportsApiDetail.setApiPassword(apiFeedAuthConfig.getApiPassword());
									sportsApiDetail.setApiUserName(apiFeedAuthConfig.getApiUserName());
									String apiFetchType = sportsApiDetail.getApiFetchTypes().getFetchType();

									if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.SEASONAL) {
										nextRequestTime = getNextRequestTime(sportsApiDetail, now);
										// The request fires when now is at or past the next
										// request time. For example, a last request at 10:00 with
										// a 2h30m interval gives 12:30, so a pass at 12:30 or
										// later requests and one at 12:29 waits.
										if (now.isAfter(nextRequestTime) || now.isEqual(nextRequestTime)) {
											sdImporterRequestHandler.seasonalApiRequest(sportsApiDetail, nextRecordId,
													configuration, now);
											// The stored time is read from the clock after the
											// request, not taken from the pass start, so the next
											// interval counts from when this request finished.
											sportsApiDetailService.updateLastRequestTime(sportsApiDetail.getId(),
													clock.now());
										}

									} else if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.WEEKLY) {
										sdImporterRequestHandler.weeklyApiRequest(sportsApiDetail, nextRecordId,
												configuration, now);
										sportsApiDetailService.updateLastRequestTime(sportsApiDetail.getId(),
												clock.now());

									} else if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.DAILY) {
										nextRequestTime = getNextRequestTime(sportsApiDetail, now);
										if (now.isAfter(nextRequestTime) || now.isEqual(nextRequestTime)) {
											sdImporterRequestHandler.dailyApiRequest(sportsApiDetail, nextRecordId,
													configuration, now);
											sportsApiDetailService.updateLastRequestTime(sportsApiDetail.getId(),
													clock.now());
										}
									}
								}
							} catch (InterruptedException e) {
								// An interruption ends the loop, leaving the later details
								// unrequested, and restores the thread's interrupt flag.
								Thread.currentThread().interrupt();
								log.warn("==> " + sportName + " Data Importor Job interrupted; remaining API details were not processed", e);
							}
						}
					}
				} else {
					log.info("==> " + "API Password is defined null or empty.");
				}
			} else {
				log.info("==> " + "API TokenKey/UserName is defined null or empty.");
			}
		} else {
			log.info("==> API Feed Authentication Configuration is not exist for " + sportName + " sport");
		}
		// The total is measured from the same pass start as the step timings.
		DateTime finishTime = clock.now();
		diffInMillis = dateTimeUtil.getTimeDifference(now, finishTime);
		takenTime = dateTimeUtil.prepareTimeString(diffInMillis);
		log.info("==> " + "Finish " + sportName + " Data Importor Job" + " : #TotalTakenTime : " + takenTime);

	}

	/**
	 * Returns now, which makes the request due immediately, when there is no last request time,
	 * for weekly details, for daily details whose content type is not current season, and for any
	 * other fetch type. Only seasonal and daily current-season details add their configured hours
	 * and minutes to the last request time.
	 */
	private DateTime getNextRequestTime(SportsApiDetail sportsApiDetail, DateTime now) {

		String apiFetchType = sportsApiDetail.getApiFetchTypes().getFetchType();
		String apiContentType = sportsApiDetail.getApiContentTypes().getContentType();
		DateTime lastRequestTime = sportsApiDetail.getLastRequestTime();

		DateTime nextRequestTime = now;
		int intervalHours = 0;
		int intervalMinutes = 0;

		if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.SEASONAL) {
			intervalHours = configuration.getApiRequestConfig().getSeasonal().getSchedule().getRequestInterval()
					.getHours();
			intervalMinutes = configuration.getApiRequestConfig().getSeasonal().getSchedule().getRequestInterval()
					.getMinutes();
			if (lastRequestTime != null)
				nextRequestTime = lastRequestTime.plusHours(intervalHours).plusMinutes(intervalMinutes);

		} else if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.WEEKLY) {

		} else if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.DAILY) {
			if (ApiContentType.toApiContentType(apiContentType) == ApiContentType.CURRENT_SEASON) {
				intervalHours = configuration.getApiRequestConfig().getDaily().getCurrentSeason().getRequestInterval()
						.getHours();
				intervalMinutes = configuration.getApiRequestConfig().getDaily().getCurrentSeason().getRequestInterval()
						.getMinutes();
				if (lastRequestTime != null)
					nextRequestTime = lastRequestTime.plusHours(intervalHours).plusMinutes(intervalMinutes);

			}
		}
		return nextRequestTime;
	}
}
