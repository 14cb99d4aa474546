/*
 * Turns a raw JSON API response into domain updates. The content type on the SportsApiDetail
 * decides whether Jackson binds the body to a game schedule, game-line odds or current-season
 * bean, and the matching processor then handles the bean. A fresh SportAPIDataStatics is filled by
 * that processor and logged with the elapsed time. IOExceptions from binding or processing are
 * logged and not rethrown, so a weekly or daily loop in the request handler goes on to its next
 * request.
 */
package com.braredor.herald.application.msf.sd.Importer.handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.braredor.herald.api.validation.ParamValidator;
import com.braredor.herald.application.importer.msf.json.CurrentSeasonJsonBean;
import com.braredor.herald.application.importer.msf.json.GameLineOddsJsonBean;
import com.braredor.herald.application.importer.msf.json.GameScheduleAPIJsonBean;
import com.braredor.herald.application.model.ApiContentType;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.msf.sd.importer.CurrentSeasonApiDataProcessor;
import com.braredor.herald.application.msf.sd.importer.GameLineOddsDataProcessor;
import com.braredor.herald.application.msf.sd.importer.GameScheduleApiDataProcessor;
import com.braredor.herald.sports.data.importer.config.GameLineRulesConfig;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;
import com.braredor.transform.Clock;
import com.braredor.util.DateTimeUtil;

import java.io.IOException;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportsDataImporterResponseHandler {
	
	private final Logger log = LoggerFactory.getLogger(getClass());
	
	@Inject 
	private Clock clock;
	@Inject
	private DateTimeUtil dateTimeUtil;
	
	@Inject
	private ParamValidator paramValidator;
	
	@Inject
	private GameScheduleApiDataProcessor gameScheduleApiDataProcessor;
	
	@Inject
	private GameLineOddsDataProcessor gameLineOddsDataProcessor;
	
	@Inject
	private CurrentSeasonApiDataProcessor currentSeasonApiDataProcessor;
	
	/**
	 * Runs at most one processor; an unrecognised content type runs none but still logs both the
	 * start and finish lines.
	 */
	public void processJSONResponse(JSONObject jsonObject, SportsApiDetail sportsApiDetail, SportsDataImporterConfiguration configuration, DateTime now) {
		
		SportAPIDataStatics apiDataStatics = new SportAPIDataStatics();
		String apiContentType = sportsApiDetail.getApiContentTypes().getContentType();
		// Game-line rules for the sport are resolved from configuration by abbreviation and passed
		// only to the odds path.
		GameLineRulesConfig gameLineRulesConf = paramValidator.getSportWiseGameLineRules(sportsApiDetail.getSport().getAbbreviation(), configuration );	
		// Timing uses the injected Clock rather than the passed-in now, so the logged duration
		// measures real processing while processors still see the run's now.
		DateTime processStartTime = clock.now();
		long diffInMillis=0;
		
		log.info("===> Processing "+apiContentType.toUpperCase()+" API JSON Response : "
				+ "#Sport="+sportsApiDetail.getSport().getAbbreviation()+" "
				+ "#SeasonsTypes="+sportsApiDetail.getSeasonsTypes().getSeasonType()+" "
				+ "#Content Type="+apiContentType);

		if (ApiContentType.toApiContentType(apiContentType)==ApiContentType.GAME_SCHEDULE)
		{
			processGameScheduleData(jsonObject, sportsApiDetail, apiDataStatics, now);
		}
		else if (ApiContentType.toApiContentType(apiContentType)==ApiContentType.ODDS)
		{
			processOddsData(jsonObject, sportsApiDetail, gameLineRulesConf, apiDataStatics, now);
		}
		else if (ApiContentType.toApiContentType(apiContentType)==ApiContentType.CURRENT_SEASON)
		{
			processCurrentSeasonData(jsonObject, sportsApiDetail, apiDataStatics, now);
		}
		

		// The start and end clock readings are turned into a readable duration for the completion
		// log, alongside the statistics the processor gathered.
		diffInMillis = dateTimeUtil.getTimeDifference(processStartTime, clock.now());
		String takenTime=dateTimeUtil.prepareTimeString(diffInMillis); 
		
		log.info("===> Processed "+apiContentType.toUpperCase()+" API JSON Response : "
				+ "#Sport="+sportsApiDetail.getSport().getAbbreviation()+" "
				+ "#SeasonsTypes="+sportsApiDetail.getSeasonsTypes().getSeasonType()+" "
				+ "#Content Type="+apiContentType+" "
				+ "#TakenTime : "+takenTime
				+ " #statistics : "+apiDataStatics.toString() );
		
	}

	private void processGameScheduleData(JSONObject jsonObject, SportsApiDetail sportsApiDetail, 
			SportAPIDataStatics apiDataStatics, DateTime now)
	{
		// The org.json object is serialised to text and re-parsed by Jackson into the bean.
		ObjectMapper mapper = new ObjectMapper();
		GameScheduleAPIJsonBean jsonBean = new GameScheduleAPIJsonBean();
		
		// JsonMappingException and JsonProcessingException are both IOException subtypes, so the
		// subtype catches must come before IOException; all three log the same message.
		try
		{
			// A body that does not fit the bean throws here, before the processor runs, so nothing
			// from that response is processed.
			jsonBean = mapper.readValue(jsonObject.toString(), GameScheduleAPIJsonBean.class);
			gameScheduleApiDataProcessor.processGameScheduleData(jsonBean, sportsApiDetail, apiDataStatics, now);
		}
		catch(JsonMappingException jme)
		{
			log.error("Failed Processing Game Schedule API JSON Response", jme);
		}
		catch(JsonProcessingException jpe)
		{
			log.error("Failed Processing Game Schedule API JSON Response", jpe);
		}
		catch(IOException ie)
		{
			log.error("Failed Processing Game Schedule API JSON Response", ie);
		}

	}

	private void processOddsData(JSONObject jsonObject, SportsApiDetail sportsApiDetail, GameLineRulesConfig gameLineRulesConf, 
							SportAPIDataStatics apiDataStatics, DateTime now )
	{
		// Same bind-then-process steps as the schedule path, with the sport's game-line rules also
		// handed to the odds processor.
		GameLineOddsJsonBean jsonBean = new GameLineOddsJsonBean();
		
		ObjectMapper mapper = new ObjectMapper();
		try
		{
			jsonBean = mapper.readValue(jsonObject.toString(), GameLineOddsJsonBean.class);
			gameLineOddsDataProcessor.processOddsData(jsonBean, sportsApiDetail, apiDataStatics, gameLineRulesConf, now);
		}
		catch(JsonMappingException jme)
		{
			log.error("Failed Processing GameLine API JSON Response", jme);
		}
		catch(JsonProcessingException jpe)
		{
			log.error("Failed Processing GameLine API JSON Response", jpe);
		}
		catch(IOException ie)
		{
			log.error("Failed Processing GameLine API JSON Response", ie);
		}
	}

	private void processCurrentSeasonData(JSONObject jsonObject, SportsApiDetail sportsApiDetail, 
			SportAPIDataStatics apiDataStatics, DateTime now)
	{
		ObjectMapper mapper = new ObjectMapper();
		CurrentSeasonJsonBean jsonBean = new CurrentSeasonJsonBean();		
		
		try
		{
			// Current-season responses follow the same steps; a binding failure only logs, leaving
			// that response unprocessed.
			jsonBean = mapper.readValue(jsonObject.toString(), CurrentSeasonJsonBean.class);
			currentSeasonApiDataProcessor.processCurrentSeasonData(jsonBean, sportsApiDetail, apiDataStatics, now);
		}
		catch(JsonMappingException jme)
		{
			log.error("Failed Processing Current Season API JSON Response", jme);
		}
		catch(JsonProcessingException jpe)
		{
			log.error("Failed Processing Current Season API JSON Response", jpe);
		}
		catch(IOException ie)
		{
			log.error("Failed Processing Current Season API JSON Response", ie);
		}
		
	}



}
