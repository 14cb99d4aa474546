/*
 * Runs one NFL import pass: it stops early when no feed credentials exist for the sport, loads the
 * sport's API detail rows for a configured past/future day window around the current time, and for
 * each row builds GET requests according to its fetch type. Seasonal rows are fetched once, weekly
 * rows for the nearest event week and the week after, and daily rows for five consecutive dates
 * starting yesterday. After every request the shared response detail is handed to the response
 * service, and any JSON body is mapped by content type to a game schedule or odds bean and passed
 * to the matching data processor with fresh statistics. One response detail object is created per
 * run, and each request overwrites its fields. Elapsed times are logged for the detail lookup, for
 * each response and for the whole run.
 */
package com.braredor.herald.application.msf.sd.importer.nfl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.braredor.herald.application.importer.msf.nfl.json.NflOddsJsonBean;
import com.braredor.herald.application.importer.msf.nfl.json.NflSeasonalAPIJsonBean;
import com.braredor.herald.application.model.ApiContentType;
import com.braredor.herald.application.model.ApiFetchType;
import com.braredor.herald.application.model.ApiRequest;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportApiResponseDetail;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.model.SportsApiFeedAuthConfig;
import com.braredor.herald.application.service.ImportSportsEventInterimService;
import com.braredor.herald.application.service.SportsApiDetailService;
import com.braredor.herald.application.service.SportsApiFeedAuthConfigService;
import com.braredor.herald.application.service.importer.response.SportApiResponseService;
import com.braredor.herald.importer.utility.HttpApiUrlUtil;
import com.braredor.herald.importer.utility.HttpApiUtil;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;
import com.braredor.transform.Clock;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NflImporterProcessor {

	private final Logger log = LoggerFactory.getLogger(getClass());

	@Inject
	private Clock clock;

	@Inject
	private HttpApiUtil httpApiUtil;

	@Inject
	private HttpApiUrlUtil httpApiUrlUtil;

	@Inject
	private SportsApiDetailService sportsApiDetailService;
	@Inject
	private SportsApiFeedAuthConfigService apiFeedAuthConfigService;

	@Inject
	private SportApiResponseService sportApiResponseService;

	@Inject
	private SportsDataImporterConfiguration configuration;

	@Inject
	private NflGameScheduleDataProcessor nflGameScheduleDataProcessor;

	@Inject
	private NflOddsDataProcessor nflOddsDataProcessor;

	/**
	 * Used here only to look up the nearest event week for weekly fetches.
	 */
	@Inject
	private ImportSportsEventInterimService iseis;

	/**
	 * The same key selects both the API detail rows and the feed auth config, which is looked up
	 * again for every request built.
	 */
	private static final String SPORTS_NAME = "NFL";

	/**
	 * 
	 * NFL importer entry point. will execute the flow of importing NFL sports
	 * data.
	 * 
	 * @throws IOException
	 */
	public void importNFLSportsData() throws IOException {

		log.info("==> Start NFL Data Importor Job");
		// Like the NBA path, a sport without feed credentials is skipped.
		if (apiFeedAuthConfigService.getSportsApiFeedAuthConfig(SPORTS_NAME) == null) {
			log.info("==> API Feed Authentication Configuration is not exist for " + SPORTS_NAME + " sport");
			return;
		}

		SportApiResponseDetail sportApiResponseDetail;

		// Captured once and reused as the reference time for the detail lookup, for seasonal and
		// weekly URLs, for the data processors and for the total duration.
		DateTime now = clock.now();
		DateTime finishTime;
		long diffInMillis = 0;
		ApiRequest apiRequest = new ApiRequest();
		String takenTime;

		int seasonRequestForPastDays = configuration.getApiRequestConfig().getSeasonRequestForPastDays();
		int seasonRequestForFutureDays = configuration.getApiRequestConfig().getSeasonRequestForFutureDays();


		log.info("Fetching API details for " + SPORTS_NAME + " sport");

		List<SportsApiDetail> sportsApiDetailsList = sportsApiDetailService.getSportsApiDetails(SPORTS_NAME, seasonRequestForPastDays, seasonRequestForFutureDays, now);

		// The clock is read again here, so this time covers only the detail lookup.
		takenTime = prepareTimeString(getTimeDifference(now, clock.now()));

		log.info("Fetched API details for " + SPORTS_NAME + " sport" + ". #TakenTime : " + takenTime);


		// With a null list no request is made, but the finish time is still logged.
		if (sportsApiDetailsList != null) {

			sportApiResponseDetail = new SportApiResponseDetail();
			// The id is set once before the loop, so every request in this run records its
			// response data under the same id; a last id of 41 gives 42, and a last id of 0 gives
			// 1.
			long lastRecordId = sportApiResponseService.getLastRecordId();
			if (lastRecordId != 0) {
				sportApiResponseDetail.setId(lastRecordId + 1);
			} else {
				sportApiResponseDetail.setId(1L);
			}

			for (SportsApiDetail sportsApiDetail : sportsApiDetailsList) {
				// For seasonal rows this request is used as is; weekly and daily rows rebuild it
				// per iteration, but the URL and method recorded here stay until overwritten.
				apiRequest = prepareApiRequest(sportsApiDetail, null, now);

				String apiFetchType = sportsApiDetail.getApiFetchTypes().getFetchType();

				sportApiResponseDetail.setSportApiDetailId(sportsApiDetail.getId());
				sportApiResponseDetail.setApiUrl(apiRequest.getApiUrl());
				sportApiResponseDetail.setRequestMethod(apiRequest.getRequestMethod());
				
				// A fetch type that matches none of the three branches makes no request for that
				// row.
				if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.SEASONAL) {

					JSONObject jsonResponse = seasonalApiRequest(sportsApiDetail, apiRequest, sportApiResponseDetail, now);
					// Response details are processed before the body is checked, so each request
					// is recorded whether or not JSON came back.
					processResponseDetails(sportApiResponseDetail, now);

					if (jsonResponse != null) {

						processJSON(jsonResponse, sportsApiDetail, now);

					}

				} else if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.WEEKLY) {
					// An interrupt during a pause keeps the thread's interrupt flag and ends the
					// whole import run.
					try {

						// For a nearest week of 7 the loop fetches weeks 7 and 8.
						int weekNo = iseis.getSportsNearestEventWeekNo(sportsApiDetail.getSport().getId(), sportsApiDetail.getSeasonsTypes().getId(), now);

						// fetch the nearest event week and the week after it
						for (int week = weekNo; week <= weekNo + 1; week++) {

							apiRequest = prepareApiRequest(sportsApiDetail, (long) week, now);
							sportApiResponseDetail.setApiUrl(apiRequest.getApiUrl());
							JSONObject jsonResponse = weeklyApiRequest(sportsApiDetail, apiRequest, sportApiResponseDetail, now);
							processResponseDetails(sportApiResponseDetail, now);

							if (jsonResponse != null) {
								processJSON(jsonResponse, sportsApiDetail, now);
							}
							// The 15 second pause falls only between the two weekly requests, not
							// after the last one.
							if (week < weekNo + 1) {
								Thread.sleep(15000);
							}
						}
					} catch (InterruptedException e) {
						// The interrupt flag is restored and the method returns at once, skipping
						// the remaining rows and the finish log.
						e.printStackTrace();
						Thread.currentThread().interrupt();
						return;
					}
				} else if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.DAILY) {
					// As with weekly fetches, an interrupt ends the whole import run.
					try {
						// fetch from yesterday up to three days ahead
						for (int days = -1; days < 4; days++) {

							// The date moves from yesterday to three days ahead; with now on the
							// 10th the URLs use the 9th through the 13th, while the unshifted now
							// still goes to the request and processing steps.
							apiRequest = prepareApiRequest(sportsApiDetail, null, now.plusDays(days));
							sportApiResponseDetail.setApiUrl(apiRequest.getApiUrl());
							JSONObject jsonResponse = dailyApiRequest(sportsApiDetail, apiRequest, sportApiResponseDetail, now);
							processResponseDetails(sportApiResponseDetail, now);

							if (jsonResponse != null) {
								processJSON(jsonResponse, sportsApiDetail, now);
							}

							// Only days -1 and 0 pause, so the first three requests are 5 seconds
							// apart and the last three run back to back.
							if (days < 1) {
								Thread.sleep(5000);
							}
						}
					} catch (InterruptedException e) {
						// As for weekly fetches, the flag is restored and the rest of the run is
						// abandoned.
						e.printStackTrace();
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}

		// Reached only when the loop completes; an IOException from a request leaves the method
		// before this.
		finishTime = clock.now();
		diffInMillis = getTimeDifference(now, finishTime);
		takenTime = prepareTimeString(diffInMillis);

		log.info("==> Finish NFL Data Importor Job : #TotalTakenTime : " + takenTime);
	}

	/**
	 * Process Seasonal api request
	 * 
	 * @param sportsApiDetail
	 * @param apiRequest
	 * @param sportApiResponseDetail
	 * @param now
	 * @return the api JSON response
	 * @throws IOException
	 */
	public JSONObject seasonalApiRequest(SportsApiDetail sportsApiDetail, ApiRequest apiRequest, SportApiResponseDetail sportApiResponseDetail, DateTime now) throws IOException {
		// The seasonal, weekly and daily variants all delegate the same way, giving the HTTP
		// helper the response detail alongside the request.
		JSONObject apiResponse = httpApiUtil.callHttpApiRequest(apiRequest, sportApiResponseDetail);
		return apiResponse;

	}

	/**
	 * Process weekly api request
	 * 
	 * @param sportsApiDetail
	 * @param apiRequest
	 * @param sportApiResponseDetail
	 * @param now
	 * @return the api JSON response
	 * @throws IOException
	 */
	public JSONObject weeklyApiRequest(SportsApiDetail sportsApiDetail, ApiRequest apiRequest, SportApiResponseDetail sportApiResponseDetail, DateTime now) throws IOException {
		JSONObject apiResponse = httpApiUtil.callHttpApiRequest(apiRequest, sportApiResponseDetail);
		return apiResponse;
	}

	/**
	 * Process daily api request
	 * 
	 * @param sportsApiDetail
	 * @param apiRequest
	 * @param sportApiResponseDetail
	 * @param now
	 * @return the api JSON response
	 * @throws IOException
	 */
	public JSONObject dailyApiRequest(SportsApiDetail sportsApiDetail, ApiRequest apiRequest, SportApiResponseDetail sportApiResponseDetail, DateTime now) throws IOException {
		JSONObject apiResponse = httpApiUtil.callHttpApiRequest(apiRequest, sportApiResponseDetail);
		return apiResponse;
	}

	/**
	 * 
	 * prepare api request
	 * 
	 * @param sportsApiDetail
	 * @param weekNo
	 * @param now
	 * @return the prepared api request
	 */
	private ApiRequest prepareApiRequest(SportsApiDetail sportsApiDetail, Long weekNo, DateTime now) {

		// The content type is read here only for the log lines.
		String apiContentType = sportsApiDetail.getApiContentTypes().getContentType();

		/*
		 * whenever API request will prepare log. will mention sport type,
		 * seasonsType and Content Type
		 */
		log.info("===> Prepareing Api Request : #Sport=" + sportsApiDetail.getSport().getAbbreviation() + " #SeasonsTypes=" + sportsApiDetail.getSeasonsTypes().getSeasonType() + " #Content Type=" + apiContentType);

		// The week number is null for seasonal and daily requests, and the URL helper receives it
		// that way.
		String apiUrl = httpApiUrlUtil.prepareApiUrl(sportsApiDetail, weekNo, now);

		Map<String, String> requestProperties = new HashMap<String, String>();
		// The header carries only the scheme word; the token key and password are set on the
		// request as separate fields below.
		requestProperties.put("Authorization", "Basic ");

		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setApiUrl(apiUrl);
		apiRequest.setRequestMethod("GET");
		// The config is not null-checked here; only the entry method checks it at the start of the
		// run.
		SportsApiFeedAuthConfig feedAuthConfig = apiFeedAuthConfigService.getSportsApiFeedAuthConfig(SPORTS_NAME);
		apiRequest.setApiTokenKey(feedAuthConfig.getApiTokenKey());
		apiRequest.setPassword(feedAuthConfig.getApiPassword());
		// The retry codes, attempt limit and sleep come from configuration and are passed to the
		// request as they are.
		apiRequest.setErrorCodeForReAttempt(this.configuration.getApiRequestConfig().getErrorCodeForReAttempt());
		apiRequest.setMaximumAttempt(this.configuration.getApiRequestConfig().getMaximumAttempt());
		apiRequest.setSleepInSeconds(this.configuration.getApiRequestConfig().getSleepInSeconds());
		apiRequest.setDoOutput(true);
		apiRequest.setRequestProperties(requestProperties);
		// Configured timeouts are multiplied by 1000, so a configured 30 becomes 30000.
		apiRequest.setConnectTimeout(configuration.getConnectionTimeout() * 1000);
		apiRequest.setReadTimeout(configuration.getReadTimeout() * 1000);

		/* whenever API request successfully prepared. will log */
		log.info("===> Prepared Api Request : #Sport=" + sportsApiDetail.getSport().getAbbreviation() + " #SeasonsTypes=" + sportsApiDetail.getSeasonsTypes().getSeasonType() + " #Content Type=" + apiContentType);

		return apiRequest;
	}

	/**
	 * Process API JSON response
	 * 
	 * @param jsonObject
	 * @param sportsApiDetail
	 * @param now
	 */
	private void processJSON(JSONObject jsonObject, SportsApiDetail sportsApiDetail, DateTime now) {
		// Created per response, so the statistics in the processed log cover only this response.
		SportAPIDataStatics apiDataStatics = new SportAPIDataStatics();
		DateTime processStartTime;
		DateTime processFinishTime;
		String apiContentType = sportsApiDetail.getApiContentTypes().getContentType();
		long diffInMillis = 0;
		String takenTime;

		processStartTime = clock.now();

		log.info("===> Processing " + apiContentType.toUpperCase() + " API JSON Response : #Sport=" + sportsApiDetail.getSport().getAbbreviation() + " #SeasonsTypes=" + sportsApiDetail.getSeasonsTypes().getSeasonType() + " #Content Type=" + apiContentType);

		// Content types other than game schedule and odds process nothing, but the timing line is
		// still logged.
		if (ApiContentType.toApiContentType(apiContentType) == ApiContentType.GAME_SCHEDULE) {

			processGameScheduleData(jsonObject, sportsApiDetail, apiDataStatics, now);

		} else if (ApiContentType.toApiContentType(apiContentType) == ApiContentType.ODDS) {

			processOddsData(jsonObject, sportsApiDetail, apiDataStatics, now);

		}

		processFinishTime = clock.now();

		diffInMillis = getTimeDifference(processStartTime, processFinishTime);

		takenTime = prepareTimeString(diffInMillis);

		log.info("===> Processed " + apiContentType.toUpperCase() + " API JSON Response : #Sport=" + sportsApiDetail.getSport().getAbbreviation() + " #SeasonsTypes=" + sportsApiDetail.getSeasonsTypes().getSeasonType() + " #Content Type=" + apiContentType + " #TakenTime : " + takenTime + " #statistics : " + apiDataStatics.toString());

	}

	/**
	 * 
	 * Process NFL game schedule data
	 * 
	 * @param jsonObject
	 * @param sportsApiDetail
	 * @param apiDataStatics
	 * @param now
	 */
	private void processGameScheduleData(JSONObject jsonObject, SportsApiDetail sportsApiDetail,
			SportAPIDataStatics apiDataStatics, DateTime now) {
		// The org.json object is serialized to a string and read back with Jackson into the bean.
		ObjectMapper mapper = new ObjectMapper();
		NflSeasonalAPIJsonBean jsonBean = new NflSeasonalAPIJsonBean();
		try {
			jsonBean = mapper.readValue(jsonObject.toString(), NflSeasonalAPIJsonBean.class);

			// Each game becomes an interim event that is inserted when new or updated when it has
			// changed, and the counts accumulate in apiDataStatics.
			nflGameScheduleDataProcessor.processGameScheduleData(jsonBean, sportsApiDetail.getApiProvider().getId(),
					sportsApiDetail.getSport().getId(), apiDataStatics, now);
		} catch (JsonMappingException jme) {
			// Mapping errors are logged and not rethrown, so the run goes on with the next
			// response.
			log.error("Failed Processing Game Schedule API JSON Response", jme);
		} catch (JsonProcessingException jpe) {
			log.error("Failed Processing Game Schedule API JSON Response", jpe);
		} catch (IOException ie) {
			log.error("Failed Processing Game Schedule API JSON Response", ie);
		}

	}

	/**
	 * 
	 * Process NFL Odds data
	 * 
	 * @param jsonObject
	 * @param sportsApiDetail
	 * @param apiDataStatics
	 * @param now
	 */
	private void processOddsData(JSONObject jsonObject, SportsApiDetail sportsApiDetail,
			SportAPIDataStatics apiDataStatics, DateTime now) {
		NflOddsJsonBean jsonBean = new NflOddsJsonBean();
		ObjectMapper mapper = new ObjectMapper();
		try {
			jsonBean = mapper.readValue(jsonObject.toString(), NflOddsJsonBean.class);
			// Unlike the schedule path, the odds processor also receives the NFL section of the
			// configuration.
			nflOddsDataProcessor.processOddsData(jsonBean, sportsApiDetail.getApiProvider().getId(),
					sportsApiDetail.getSport().getId(), apiDataStatics, configuration.getNfl(), now);
		} catch (JsonMappingException jme) {
			// As with schedules, failures are logged and the response is skipped.
			log.error("Failed Processing Odds API JSON Response", jme);
		} catch (JsonProcessingException jpe) {
			log.error("Failed Processing Odds API JSON Response", jpe);
		} catch (IOException ie) {
			log.error("Failed Processing Odds API JSON Response", ie);
		}

	}

	/**
	 * 
	 * process api response details
	 * 
	 * @param responseDetail
	 * @param now
	 * @return result of processing the response data
	 */
	private long processResponseDetails(SportApiResponseDetail responseDetail, DateTime now) {
		// The detail passed in holds the URL and fields left by the most recent request.
		return sportApiResponseService.processResponseData(responseDetail, now);
	}

	/**
	 * 
	 * getting time difference from start time and finish time
	 * 
	 * @param startTime
	 * @param finishTime
	 * @return difference in milliseconds
	 */
	private long getTimeDifference(DateTime startTime, DateTime finishTime) {
		// Returns finish minus start in milliseconds.
		long diffInMillis = finishTime.getMillis() - startTime.getMillis();

		return diffInMillis;
	}

	/**
	 * 
	 * Conversion of time from milliseconds to time in HH:MM:SS
	 * 
	 * @param milliseconds
	 * @return formatted time string
	 */
	private String prepareTimeString(long milliseconds) {
		// Whole values are truncated and not zero-padded: 3,725,000 ms gives 3725 seconds and 62
		// minutes, so 1 hour, 2 minutes and 5 seconds, printed as "1:2:5 HH:MM:SS".
		long totalSeconds = milliseconds / 1000;
		long totalMinutes = totalSeconds / 60;
		long totalhours = totalMinutes / 60;
		long seconds = totalSeconds - (totalMinutes * 60);
		long minutes = totalMinutes - (totalhours * 60);

		String takenTime = totalhours + ":" + minutes + ":" + seconds + " HH:MM:SS";
		return takenTime;
	}

}
