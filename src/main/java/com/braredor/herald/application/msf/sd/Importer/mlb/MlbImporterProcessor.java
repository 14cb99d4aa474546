/*
 * Fetches MLB feed data over HTTP and passes it to the import service. importMlbSportsData loads
 * the configured API details for a window of days around the current time and builds a GET request
 * for each one. It records each call through one shared response-detail object and routes the JSON
 * first by fetch type: seasonal is fetched once, daily is fetched for five dates. It then routes
 * by content type, binding game-schedule or odds JSON to Jackson beans for MlbImporterService. The
 * feed auth config must exist before anything runs, because prepareApiRequest reads its
 * credentials again for every request.
 */
package com.braredor.herald.application.msf.sd.importer.mlb;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.braredor.herald.application.importer.msf.mlb.json.MlbOddsJsonBean;
import com.braredor.herald.application.importer.msf.mlb.json.MlbSeasonalAPIJsonBean;
import com.braredor.herald.application.model.ApiContentType;
import com.braredor.herald.application.model.ApiFetchType;
import com.braredor.herald.application.model.ApiRequest;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportApiResponseDetail;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.model.SportsApiFeedAuthConfig;
import com.braredor.herald.application.msf.sd.importer.service.MlbImporterService;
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

public class MlbImporterProcessor {	
	
	private final Logger log = LoggerFactory.getLogger(getClass());
	
	@Inject
	private Clock clock;
	@Inject
 	private HttpApiUtil httpApiUtil;
	@Inject
	private HttpApiUrlUtil httpApiUrlUtil;
	@Inject
	private MlbImporterService mlbImportService;
	@Inject
	private SportsApiDetailService sportsApiDetailService;
	@Inject
	private SportsApiFeedAuthConfigService apiFeedAuthConfigService;
	@Inject
	private SportApiResponseService sportApiResponseService;
	@Inject
	private SportsDataImporterConfiguration configuration;
	
	/**
	 * Sport key used for both the auth-config lookup and the API-detail query.
	 */
	private static final String SPORTS_NAME = "MLB";

	/**
	 * Runs one full import pass. It returns early without fetching when no auth config exists, and
	 * returns mid-run if a daily pause is interrupted, which skips the final timing log.
	 */
	public void importMlbSportsData() throws IOException {
		this.log.info("==> Start MLB Data Importor Job");
		// Like the NBA path, a sport without feed credentials is skipped.
		if (apiFeedAuthConfigService.getSportsApiFeedAuthConfig(SPORTS_NAME) == null) {
			this.log.info("==> API Feed Authentication Configuration is not exist for " + SPORTS_NAME + " sport");
			return;
		}
		
		// This one timestamp is reused for the detail query, the response records and the
		// processing calls, so all work in a run shares the same reference time.
		final DateTime now = clock.now();
		long diffInMillis = 0;
		ApiRequest apiRequest = new ApiRequest();
		int seasonRequestForPastDays = configuration.getApiRequestConfig().getSeasonRequestForPastDays();
		int seasonRequestForFutureDays = configuration.getApiRequestConfig().getSeasonRequestForFutureDays();
		
		this.log.info("Fetching API details for " + SPORTS_NAME + " sport");
		// The configured past and future day counts bound which API details are returned relative
		// to now.
		final List<SportsApiDetail> sportsApiDetailsList = this.sportsApiDetailService.getSportsApiDetails(SPORTS_NAME, seasonRequestForPastDays, seasonRequestForFutureDays, now);
		// Measures how long the detail query took, counted from the run's start timestamp.
		String takenTime = prepareTimeString(getTimeDifference(now, clock.now()));
		this.log.info("Fetched API details for " + SPORTS_NAME + " sport. #TakenTime : "+takenTime);
		// A null list skips all fetching but still reaches the total-time log.
		if(sportsApiDetailsList != null) {
			// One response record is created per run and given the id after the last stored one,
			// or 1 when getLastRecordId returns 0; for example, last id 41 gives 42. The same
			// object is reused for every request below, with only its detail id, URL and method
			// overwritten.
			long lastRecordId = sportApiResponseService.getLastRecordId();
			SportApiResponseDetail sportApiResponseDetail = new SportApiResponseDetail();
			if(lastRecordId != 0) {
				sportApiResponseDetail.setId(lastRecordId + 1);
			}
			else {
				sportApiResponseDetail.setId(1L);
			}
			for(SportsApiDetail sportsApiDetail : sportsApiDetailsList) {
				// The request is built with no week number and dated now; the daily path rebuilds
				// it for each date below.
				apiRequest = prepareApiRequest(sportsApiDetail, null, now);
				String apiFetchType = sportsApiDetail.getApiFetchTypes().getFetchType();
				JSONObject jsonResponse = null;
				sportApiResponseDetail.setSportApiDetailId(sportsApiDetail.getId());
				sportApiResponseDetail.setApiUrl(apiRequest.getApiUrl());
				sportApiResponseDetail.setRequestMethod(apiRequest.getRequestMethod());
				// The fetch type string is converted to the enum for each comparison; a type
				// matching none of seasonal, weekly or daily sends no request.
				if(ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.SEASONAL){
					jsonResponse = seasonalApiRequest(sportsApiDetail, apiRequest, sportApiResponseDetail, now);
					// The response record is processed before the JSON is checked, so a call that
					// returns null is still passed to the response service.
					this.processResponseDetails(sportApiResponseDetail, now);
					if(jsonResponse != null) {
						this.processJSON(jsonResponse, sportsApiDetail, now);
					}
				}
				else {
					if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.WEEKLY) {
						// weekly fetching is not performed
					} 
					else {
						if (ApiFetchType.toApiFetchType(apiFetchType) == ApiFetchType.DAILY) {
							// An interrupt restores the thread's interrupt flag and ends the
							// whole import.
							try {
								// Requests five dates: days = -1, 0, 1, 2, 3 covers one day before
								// now through three days after.
								for(int days = -1; days < 4; days++) {
									apiRequest = prepareApiRequest(sportsApiDetail, null, now.plusDays(days));
									sportApiResponseDetail.setApiUrl(apiRequest.getApiUrl());
									// Only the request date shifts; the response record and JSON
									// processing still use the run's original now.
									jsonResponse = dailyApiRequest(sportsApiDetail, apiRequest, sportApiResponseDetail, now);
									this.processResponseDetails(sportApiResponseDetail, now);
									if(jsonResponse != null) {
										this.processJSON(jsonResponse, sportsApiDetail, now);
									}
									// Pauses five seconds only after the first two dates (days -1
									// and 0), so the remaining dates are requested back to back.
									if(days < 1) {
										Thread.sleep(5000);
									}
								}
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
								this.log.info("==> MLB Data Importor Job interrupted");
								return;
							}
						} 
					}
				}
			}
		}
		DateTime finishTime = clock.now();
		diffInMillis = this.getTimeDifference(now, finishTime);
		takenTime = prepareTimeString(diffInMillis);
		this.log.info("==> Finish MLB Data Importor Job : #TotalTakenTime : "+ takenTime);
	}
	
	/**
	 * Sends the request once through the HTTP helper, passing the shared response record along
	 * with it.
	 */
	public JSONObject seasonalApiRequest(SportsApiDetail sportsApiDetail, 
			ApiRequest apiRequest, SportApiResponseDetail sportApiResponseDetail, DateTime now) throws IOException {
		JSONObject apiResponse = httpApiUtil.callHttpApiRequest(apiRequest, sportApiResponseDetail);
		return apiResponse;
	}
	
	public JSONObject weeklyApiRequest(SportsApiDetail sportsApiDetail, 
			ApiRequest apiRequest, SportApiResponseDetail sportApiResponseDetail, DateTime now) throws IOException {
		//Implementation needs to be added
		return null;
	}
	
	/**
	 * Same single delegation as the seasonal path; the daily loop calls it once per date.
	 */
	public JSONObject dailyApiRequest(SportsApiDetail sportsApiDetail, 
			ApiRequest apiRequest, SportApiResponseDetail sportApiResponseDetail, DateTime now) throws IOException {
		JSONObject apiResponse = httpApiUtil.callHttpApiRequest(apiRequest, sportApiResponseDetail);
		return apiResponse;
	}
	
	/**
	 * Method will prepare the API request
	 */
	private ApiRequest prepareApiRequest(SportsApiDetail sportsApiDetail, Long weekNo, DateTime now) {
		String apiContentType = sportsApiDetail.getApiContentTypes().getContentType();

		this.log.info("===> Prepareing Api Request : #Sport="+sportsApiDetail.getSport().getAbbreviation()+ " #SeasonsTypes="+sportsApiDetail
	    		.getSeasonsTypes().getSeasonType() + " #Content Type="+apiContentType);
		// How the week number and date shape the URL is decided by HttpApiUrlUtil.
		String apiUrl = this.httpApiUrlUtil.prepareApiUrl(sportsApiDetail, weekNo, now); 
		Map<String, String> requestProperties = new HashMap<String, String>();
		requestProperties.put("Authorization", "Basic " );
	    
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setApiUrl(apiUrl);
		apiRequest.setRequestMethod("GET");
		// A null config here would cause a NullPointerException on the next line;
		// importMlbSportsData checks for one before it builds any request.
		SportsApiFeedAuthConfig feedAuthConfig = apiFeedAuthConfigService.getSportsApiFeedAuthConfig(SPORTS_NAME);
		apiRequest.setApiTokenKey(feedAuthConfig.getApiTokenKey());
		apiRequest.setPassword(feedAuthConfig.getApiPassword());
		// Retry behaviour is copied from configuration onto the request: the error code that
		// triggers another attempt, the attempt limit and the pause between attempts.
		apiRequest.setErrorCodeForReAttempt(this.configuration.getApiRequestConfig().getErrorCodeForReAttempt());
		apiRequest.setMaximumAttempt(this.configuration.getApiRequestConfig().getMaximumAttempt());
		apiRequest.setSleepInSeconds(this.configuration.getApiRequestConfig().getSleepInSeconds());
		apiRequest.setDoOutput(true);
		apiRequest.setRequestProperties(requestProperties);
		// Configured timeouts are multiplied by 1000 for the request, so a setting of 30 becomes
		// 30000.
		apiRequest.setConnectTimeout(this.configuration.getConnectionTimeout()*1000);
		apiRequest.setReadTimeout(this.configuration.getReadTimeout()*1000);
		
		this.log.info("===> Prepared Api Request : #Sport="+sportsApiDetail.getSport().getAbbreviation()+ " #SeasonsTypes="+sportsApiDetail
	    		.getSeasonsTypes().getSeasonType() + " #Content Type="+apiContentType);
		return apiRequest;
	}
	
	/**
	 * Dispatches on the detail's content type. Game-schedule JSON binds to MlbSeasonalAPIJsonBean
	 * for processGameScheduleData, and odds JSON binds to MlbOddsJsonBean for processOddsData. Any
	 * other content type is ignored.
	 */
	private void processJSON(JSONObject jsonObject, SportsApiDetail sportsApiDetail, DateTime now) {

		String apiContentType = sportsApiDetail.getApiContentTypes().getContentType();
		DateTime processStartTime = clock.now();
		DateTime processFinishTime;
		long diffInMillis = 0;
		String takenTime;
		if(ApiContentType.toApiContentType(apiContentType) == ApiContentType.GAME_SCHEDULE) {
			// A fresh statistics object is handed to the service, and its toString is logged once
			// processing finishes.
			SportAPIDataStatics apiDataStatics = new SportAPIDataStatics();
			MlbSeasonalAPIJsonBean jsonBean = new MlbSeasonalAPIJsonBean();
			ObjectMapper mapper = new ObjectMapper();
			// Jackson and IO failures are logged here and not rethrown, so the loop in
			// importMlbSportsData goes on to the next date or detail.
			try {
				this.log.info("===> Processing Game Schedule API JSON Response : #Sport="+sportsApiDetail.getSport().getAbbreviation()+ " #SeasonsTypes="+sportsApiDetail
						.getSeasonsTypes().getSeasonType() + " #Content Type="+apiContentType);
				// The org.json object is serialised back to a string so Jackson can bind it; if
				// binding fails, the service is not called.
				jsonBean = mapper.readValue(jsonObject.toString(), MlbSeasonalAPIJsonBean.class);
				this.mlbImportService.processGameScheduleData(jsonBean, sportsApiDetail.getApiProvider().getId(), 
						sportsApiDetail.getSport().getId(), apiDataStatics, now);
				
				processFinishTime = clock.now();
				diffInMillis = this.getTimeDifference(processStartTime, processFinishTime);
				takenTime = this.prepareTimeString(diffInMillis);
				
				this.log.info("===> Processed Game Schedule API JSON Response : #Sport="+sportsApiDetail.getSport().getAbbreviation()+ " #SeasonsTypes="+sportsApiDetail
						.getSeasonsTypes().getSeasonType() + " #Content Type="+apiContentType + " #TakenTime : "+takenTime + " #statistics : "+apiDataStatics.toString());
				
			} catch (JsonMappingException jme) {
				this.log.error("Failed Processing Game Schedule API JSON Response", jme);
			} catch (JsonProcessingException jpe) {
				this.log.error("Failed Processing Game Schedule API JSON Response", jpe);
			} catch (IOException ie) {
				this.log.error("Failed Processing Game Schedule API JSON Response", ie);
			}
		}
		else if(ApiContentType.toApiContentType(apiContentType) == ApiContentType.ODDS) {
			SportAPIDataStatics apiDataStatics = new SportAPIDataStatics();
			MlbOddsJsonBean jsonBean = new MlbOddsJsonBean();
			ObjectMapper mapper = new ObjectMapper();
			try {
				this.log.info("===> Processing Odds API JSON Response : #Sport="+sportsApiDetail.getSport().getAbbreviation()+ " #SeasonsTypes="+sportsApiDetail
						.getSeasonsTypes().getSeasonType() + " #Content Type="+apiContentType);
				jsonBean = mapper.readValue(jsonObject.toString(), MlbOddsJsonBean.class);
				// Unlike the schedule path, odds processing also receives the MLB section of the
				// importer configuration.
				this.mlbImportService.processOddsData(jsonBean, sportsApiDetail.getApiProvider().getId(), 
						sportsApiDetail.getSport().getId(), apiDataStatics, configuration.getMlb(), now);
				
				processFinishTime = clock.now();
				diffInMillis = this.getTimeDifference(processStartTime, processFinishTime);
				takenTime = this.prepareTimeString(diffInMillis);
				
				this.log.info("===> Processed Odd API JSON Response : #Sport="+sportsApiDetail.getSport().getAbbreviation()+ " #SeasonsTypes="+sportsApiDetail
						.getSeasonsTypes().getSeasonType() + " #Content Type="+apiContentType + " #TakenTime : "+takenTime + " #statistics : "+apiDataStatics.toString());
				
			} catch (JsonMappingException jme) {
				this.log.error("Failed Processing Odds API JSON Response", jme);
			} catch (JsonProcessingException jpe) {
				this.log.error("Failed Processing Odds API JSON Response", jpe);
			} catch (IOException ie) {
				this.log.error("Failed Processing Odds API JSON Response", ie);
			}
		}
		
	}
	
	private long processResponseDetails(SportApiResponseDetail responseDetail, DateTime now) {
		// Hands the shared response record and run time to the response service and returns its
		// result.
		return sportApiResponseService.processResponseData(responseDetail, now);
		
	}
	
	private long getTimeDifference(DateTime startTime, DateTime finishTime) {
		// Elapsed milliseconds, found by subtracting the two instants' epoch millis.
		return finishTime.getMillis() - startTime.getMillis();
	}
	
	/**
	 * Splits milliseconds into whole hours, minutes and seconds without zero padding, dropping
	 * leftover milliseconds. For example, 3,725,400 ms gives 3725 s, 62 min and 1 h, so the result
	 * is 1:2:5 HH:MM:SS.
	 */
	private String prepareTimeString(long milliseconds) {
		long totalSeconds = milliseconds / 1000;
		long totalMinutes = totalSeconds / 60;
		long totalhours = totalMinutes / 60;
		long seconds = totalSeconds - (totalMinutes * 60);
		long minutes = totalMinutes - (totalhours * 60);

		return totalhours + ":" + minutes + ":" + seconds + " HH:MM:SS";
	}
}
