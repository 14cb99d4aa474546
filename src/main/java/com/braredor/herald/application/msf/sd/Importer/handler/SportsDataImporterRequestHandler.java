/*
 * Fetches sports data from an external HTTP API for one SportsApiDetail, either as a single
 * request or as a series of requests over a configured week or day range. Each request is built by
 * ApiRequestUtil and given the retry settings from configuration. It is then sent through
 * HttpApiUtil and its response detail handed to SportApiResponseService. When a JSON body comes
 * back, it is passed to SportsDataImporterResponseHandler. The weekly and daily paths share one
 * SportApiResponseDetail across requests, refresh only its URL, and pause between requests. An
 * IOException ends the whole run with a printed stack trace.
 */
package com.braredor.herald.application.msf.sd.Importer.handler;

import com.google.inject.Inject;
import com.braredor.herald.application.model.ApiContentType;
import com.braredor.herald.application.model.ApiFetchType;
import com.braredor.herald.application.model.ApiRequest;
import com.braredor.herald.application.model.SportApiResponseDetail;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.service.ImportSportsEventInterimService;
import com.braredor.herald.application.service.importer.response.SportApiResponseService;
import com.braredor.herald.importer.utility.ApiRequestUtil;
import com.braredor.herald.importer.utility.HttpApiUtil;
import com.braredor.herald.importer.utility.SportApiResponseDetailUtil;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;

import java.io.IOException;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class SportsDataImporterRequestHandler {
	@Inject
	private HttpApiUtil httpApiUtil;
	
	@Inject
	private ApiRequestUtil apiRequestUtil;
	
	@Inject 
	private ImportSportsEventInterimService iseis;
	
	@Inject 
	private SportApiResponseService sportApiResponseService;
	
	@Inject 
	private SportApiResponseDetailUtil sportApiResponseDetailUtil;
	
	@Inject 
	private SportsDataImporterResponseHandler SDImporterResponseHandler;
	
	
	/**
	 * Sends one request with no week number. Here the response detail is prepared after the
	 * request is built, while the weekly and daily paths prepare it from an empty ApiRequest and
	 * set the URL per request.
	 */
	public void seasonalApiRequest(SportsApiDetail sportsApiDetail, Long nextRecordId, SportsDataImporterConfiguration configuration,  DateTime now){
		ApiRequest apiRequest = new ApiRequest();
		SportApiResponseDetail sportApiResponseDetail = new SportApiResponseDetail();
		
		apiRequest = apiRequestUtil.prepareApiRequest(sportsApiDetail, null, configuration, now);
		sportApiResponseDetail = sportApiResponseDetailUtil.prepareSportApiResponseDetails(nextRecordId, sportsApiDetail, apiRequest);
		
		try {
			// Retry error code, attempt limit and retry sleep are copied from the API request
			// config onto the request before it is sent.
			apiRequest.setErrorCodeForReAttempt(configuration.getApiRequestConfig().getErrorCodeForReAttempt());
			apiRequest.setMaximumAttempt(configuration.getApiRequestConfig().getMaximumAttempt());
			apiRequest.setSleepInSeconds(configuration.getApiRequestConfig().getSleepInSeconds());
			JSONObject jsonResponse = sendApiRequestSend(sportsApiDetail, apiRequest, sportApiResponseDetail, now);
			// The response detail goes to the response service whether or not a JSON body came
			// back.
			processResponseDetails(sportApiResponseDetail, now);
			if(jsonResponse != null){
				SDImporterResponseHandler.processJSONResponse(jsonResponse, sportsApiDetail, configuration, now);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts from the week of the sport's nearest event for the season type and steps back
	 * minWeeks unless that week is 1. It then requests every week up to maxWeeks past the start.
	 * Example: nearest week 5, minWeeks 2 and maxWeeks 3 give start 3 and requests for weeks 3, 4,
	 * 5 and 6, which is maxWeeks + 1 requests.
	 */
	public void weeklyApiRequest(SportsApiDetail sportsApiDetail, Long nextRecordId, SportsDataImporterConfiguration configuration,  DateTime now) throws InterruptedException{
		ApiRequest apiRequest = new ApiRequest();
		SportApiResponseDetail sportApiResponseDetail = new SportApiResponseDetail();

		// Prepared once and shared by every week; only its URL is updated inside the loop.
		sportApiResponseDetail = sportApiResponseDetailUtil.prepareSportApiResponseDetails(nextRecordId, sportsApiDetail, apiRequest);
		

		try {
			int weekNo= iseis.getSportsNearestEventWeekNo(sportsApiDetail.getSport().getId(), sportsApiDetail.getSeasonsTypes().getId(), now);
			int sleepTime= configuration.getApiRequestConfig().getDefaultSleepTime();
			// Bounds come from the weekly schedule or odds config by content type; any other
			// content type gives 0 for both, so only the start week is requested.
			int minWeeks= getApiConfigForMinMaxWeekOrDays(sportsApiDetail, configuration, true);
			int maxWeeks= getApiConfigForMinMaxWeekOrDays(sportsApiDetail, configuration, false);
			
			// for api request using maxminweek
			weekNo= weekNo==1? weekNo : weekNo-minWeeks;
			// The configured default sleep is in seconds and is converted to milliseconds for
			// Thread.sleep, so 2 becomes 2000; zero or negative means no pause.
			sleepTime = sleepTime>0? sleepTime*1000: 0 ;
			
			// Inclusive range, so a single failing week's IOException skips all later weeks as
			// well.
			for(int week=weekNo; week<=weekNo+maxWeeks; week++)
			{
				// The week number is the second argument, which the seasonal and daily paths leave
				// null.
				apiRequest = apiRequestUtil.prepareApiRequest(sportsApiDetail, (long)week, configuration, now);
				
				apiRequest.setErrorCodeForReAttempt(configuration.getApiRequestConfig().getErrorCodeForReAttempt());
				apiRequest.setMaximumAttempt(configuration.getApiRequestConfig().getMaximumAttempt());
				apiRequest.setSleepInSeconds(configuration.getApiRequestConfig().getSleepInSeconds());
				// Only the URL of the shared response detail changes per week, so the service sees
				// each request's own URL.
				sportApiResponseDetail.setApiUrl(apiRequest.getApiUrl());
				JSONObject jsonResponse = sendApiRequestSend(sportsApiDetail, apiRequest, sportApiResponseDetail, now);
				processResponseDetails(sportApiResponseDetail, now);
				if(jsonResponse != null){
					SDImporterResponseHandler.processJSONResponse(jsonResponse, sportsApiDetail, configuration, now);
				}
				// Pauses after every week, including the last.
				if(sleepTime>0){
					Thread.sleep(sleepTime);}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * CURRENT_SEASON content sends one request using a days-from-today offset from config. Other
	 * content types request each day from mindays to maxdays inclusive, shifting the request date
	 * from now by that many days. Example: mindays 0 and maxdays 2 give requests for today,
	 * tomorrow and the day after.
	 */
	public void dailyApiRequest(SportsApiDetail sportsApiDetail, Long nextRecordId, SportsDataImporterConfiguration configuration,  DateTime now  ) throws InterruptedException
	{
		ApiRequest apiRequest = new ApiRequest();
		SportApiResponseDetail sportApiResponseDetail = new SportApiResponseDetail();		
		String apiContentType = sportsApiDetail.getApiContentTypes().getContentType();
		
		sportApiResponseDetail = sportApiResponseDetailUtil.prepareSportApiResponseDetails(nextRecordId, sportsApiDetail, apiRequest);
		
		try {
			// An unmapped fetch and content type pair gives 0 for both bounds, so the loop below
			// makes one request for today.
			int mindays=getApiConfigForMinMaxWeekOrDays(sportsApiDetail, configuration, true);
			int maxdays=getApiConfigForMinMaxWeekOrDays(sportsApiDetail, configuration, false);
			int sleepTime= configuration.getApiRequestConfig().getDefaultSleepTime();
			sleepTime = sleepTime>0? sleepTime*1000: 0 ;
			
			if(ApiContentType.toApiContentType(apiContentType)==ApiContentType.CURRENT_SEASON)
			{
				// The configured offset is set on the SportsApiDetail before the request is
				// prepared from it, and the date passed stays the unshifted now.
				sportsApiDetail.setReqForDate(configuration.getApiRequestConfig().getDaily().getCurrentSeason().getXDaysFromToday());
				apiRequest = apiRequestUtil.prepareApiRequest(sportsApiDetail, null, configuration, now);
				apiRequest.setErrorCodeForReAttempt(configuration.getApiRequestConfig().getErrorCodeForReAttempt());
				apiRequest.setMaximumAttempt(configuration.getApiRequestConfig().getMaximumAttempt());
				apiRequest.setSleepInSeconds(configuration.getApiRequestConfig().getSleepInSeconds());
				sportApiResponseDetail.setApiUrl(apiRequest.getApiUrl());
				JSONObject jsonResponse= sendApiRequestSend(sportsApiDetail, apiRequest, sportApiResponseDetail, now);
				processResponseDetails(sportApiResponseDetail, now);
				if(jsonResponse != null){
					SDImporterResponseHandler.processJSONResponse(jsonResponse, sportsApiDetail, configuration, now);
				}
				if(sleepTime>0){
					Thread.sleep(sleepTime);}
			}
			else
			{
				for(int days=mindays;days<=maxdays;days++)
				{
					// Only the request date is shifted; the send call, the response service and
					// the response handler still receive the original now.
					apiRequest = apiRequestUtil.prepareApiRequest(sportsApiDetail, null, configuration, now.plusDays(days));
					apiRequest.setErrorCodeForReAttempt(configuration.getApiRequestConfig().getErrorCodeForReAttempt());
					apiRequest.setMaximumAttempt(configuration.getApiRequestConfig().getMaximumAttempt());
					apiRequest.setSleepInSeconds(configuration.getApiRequestConfig().getSleepInSeconds());
					sportApiResponseDetail.setApiUrl(apiRequest.getApiUrl());
					JSONObject jsonResponse= sendApiRequestSend(sportsApiDetail, apiRequest, sportApiResponseDetail, now);
					 processResponseDetails(sportApiResponseDetail, now);
					 if(jsonResponse != null){
						 SDImporterResponseHandler.processJSONResponse(jsonResponse, sportsApiDetail, configuration, now);
					 }
					 if(sleepTime>0){
						 Thread.sleep(sleepTime);}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Delegates to HttpApiUtil, which gets the response detail along with the request. An
	 * IOException propagates to the caller's catch, ending that caller's run.
	 */
	public JSONObject sendApiRequestSend(SportsApiDetail sportsApiDetail, ApiRequest apiRequest, SportApiResponseDetail sportApiResponseDetail, DateTime now ) throws IOException
	{
		JSONObject apiResponse= httpApiUtil.callHttpApiRequest(apiRequest, sportApiResponseDetail);
		return apiResponse;
	}
	/**
	 * Hands the shared response detail to SportApiResponseService with the run's timestamp.
	 */
	private long processResponseDetails(SportApiResponseDetail responseDetail, DateTime now)
	{
	    return sportApiResponseService.processResponseData(responseDetail, now);
	}
	
	/**
	 * Picks the weekly or daily section of the request config by fetch type, then the schedule or
	 * odds subsection by content type, then the min or max bound. Example: WEEKLY with ODDS and
	 * forMin false returns the weekly odds max weeks.
	 */
	private int getApiConfigForMinMaxWeekOrDays(SportsApiDetail sportsApiDetail, SportsDataImporterConfiguration configuration, boolean forMin)
	{
		String apiFetchType = sportsApiDetail.getApiFetchTypes().getFetchType();
		String apiContentType = sportsApiDetail.getApiContentTypes().getContentType();
		
		if(ApiFetchType.toApiFetchType(apiFetchType)== ApiFetchType.WEEKLY)
		{
			if(ApiContentType.toApiContentType(apiContentType)==ApiContentType.GAME_SCHEDULE)
			{
				if(forMin)
				{ return configuration.getApiRequestConfig().getWeekly().getSchedule().getMinWeeks();}
				else
				{ return configuration.getApiRequestConfig().getWeekly().getSchedule().getMaxWeeks(); }
			}
			else if(ApiContentType.toApiContentType(apiContentType)==ApiContentType.ODDS)
			{
				if(forMin)
				{ return configuration.getApiRequestConfig().getWeekly().getOdds().getMinWeeks(); }
				else
				{  return configuration.getApiRequestConfig().getWeekly().getOdds().getMaxWeeks();	}
			}
		}
		else if(ApiFetchType.toApiFetchType(apiFetchType)== ApiFetchType.DAILY)
		{
			if(ApiContentType.toApiContentType(apiContentType)==ApiContentType.GAME_SCHEDULE)
			{
				if(forMin)
				{return configuration.getApiRequestConfig().getDaily().getSchedule().getMinDays();}
				else
				{  return configuration.getApiRequestConfig().getDaily().getSchedule().getMaxDays();}
			}
			else if(ApiContentType.toApiContentType(apiContentType)==ApiContentType.ODDS)
			{
				if(forMin)
				{ return configuration.getApiRequestConfig().getDaily().getOdds().getMinDays(); }
				else
				{  return configuration.getApiRequestConfig().getDaily().getOdds().getMaxDays(); }
			}
		}
		// Any other pair, including CURRENT_SEASON content, lands here. Weekly callers then
		// request only the start week and daily callers only today.
		return 0;
	}
}
