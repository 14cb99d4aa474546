/*
 * Turns parsed feed beans into SportsEventInterMediator records and stores them through the
 * interim import service, in two flows: game schedules, and betting lines for games that already
 * exist. Each process method first builds the whole event list from the bean, then for each event
 * looks up an existing row id, counts the record on the shared SportAPIDataStatics, and chooses
 * update, insert or skip. For odds, each game's lines from every source are reduced to one value
 * per source, per-source maps are filtered by majority sign, then averaged, re-signed and shifted
 * by configured points before being stored. The raw per-source maps are also serialized to JSON
 * and kept on the event.
 */
package com.braredor.herald.application.importer.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.importer.msf.custom.json.SourceWiseGameLineDetails;
import com.braredor.herald.application.importer.msf.mlb.json.GameLines;
import com.braredor.herald.application.importer.msf.mlb.json.Games;
import com.braredor.herald.application.importer.msf.mlb.json.Lines;
import com.braredor.herald.application.importer.msf.mlb.json.MlbOddsJsonBean;
import com.braredor.herald.application.importer.msf.mlb.json.MlbSeasonalAPIJsonBean;
import com.braredor.herald.application.importer.msf.mlb.json.MoneyLines;
import com.braredor.herald.application.importer.msf.mlb.json.OverUnders;
import com.braredor.herald.application.importer.msf.mlb.json.PointSpreads;
import com.braredor.herald.application.importer.msf.mlb.json.TeamReferences;
import com.braredor.herald.application.model.GameSegmentType;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsEventInterMediator;
import com.braredor.herald.application.service.ImportSportsEventInterimService;
import com.braredor.herald.application.service.SportsEventsService;
import com.braredor.herald.sports.data.importer.config.MlbConfiguration;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class MlbImporterService {
	
	/**
	 * Used here only to mark an event unresolved after a schedule update finds no resolved event
	 * with the same score.
	 */
	@Inject
	private SportsEventsService sportsEventsService;
	
	/**
	 * Handles all lookups, change checks, inserts and updates of interim event rows for both
	 * flows.
	 */
	@Inject
    ImportSportsEventInterimService importSportsEventInterimService; 
    
		/**
		 * Runs the whole schedule batch in one transaction at SERIALIZABLE isolation, so every
		 * event's lookup and write happen together.
		 */
		@Transactional(value = TransactionIsolationLevel.SERIALIZABLE)
		public void processGameScheduleData(MlbSeasonalAPIJsonBean mlbSeasonalAPIJsonBean,Long apiProviderId, Long sportId,SportAPIDataStatics  apiDataStatics,DateTime now) {
			Long eventId=null;
			// The list is built in full from the bean before any database call, so a parse failure
			// in any game stops the batch before anything is written.
			List<SportsEventInterMediator> eventsList = addAllMLBEvents(mlbSeasonalAPIJsonBean,apiProviderId,sportId,now); 
	        for(SportsEventInterMediator event: eventsList){
	        	// Every event is counted in the total, whichever branch it takes next.
	        	apiDataStatics.markTotalRecords();
	        	// A returned id of 0 means no existing row matches, so the event is inserted; any
	        	// other id is set on the event so the update targets that row.
	        	eventId=importSportsEventInterimService.getIdIfRecordAlreadyExists(event);
	        	// Update record
	            if (eventId != 0) {
	            	event.setId(eventId);
	            	updateGameSchedule(event,apiDataStatics,now);
	            } // Insert a new record
	            else {
	            	importSportsEventInterimService.insertGameSchedule(event,apiDataStatics,now);
	            }
	        }
		}
		
		/**
		 * Same transaction setup as the schedule flow, but only existing events are updated here:
		 * an event with no matching row is neither inserted nor marked skipped, though it still
		 * counts in the total.
		 */
		@Transactional(value = TransactionIsolationLevel.SERIALIZABLE)
	    public void processOddsData(MlbOddsJsonBean mlbOddsJsonBean,Long apiProviderId, Long sportId,SportAPIDataStatics  apiDataStatics,MlbConfiguration mlbConfiguration,DateTime now) {
        	Long eventId=null;
        	// Games with no lines come back as null from the builder and are already dropped from
        	// this list.
        	List<SportsEventInterMediator> eventsList = addAllMLBEventsForOdds(mlbOddsJsonBean,apiProviderId,sportId,mlbConfiguration,now); 
            for(SportsEventInterMediator event: eventsList){
            	apiDataStatics.markTotalRecords();
            	eventId=importSportsEventInterimService.getIdIfRecordAlreadyExists(event);
            	// Update record
                if (eventId != 0) {
                	event.setId(eventId);
                	UpdateGameLineOdds(event,apiDataStatics,now);
                }
            }	  
		}
		
		/**
		 * Writes nothing unless the interim service reports a difference from the stored row;
		 * unchanged events count as skipped.
		 */
		public void updateGameSchedule(SportsEventInterMediator event,SportAPIDataStatics apiDataStatics,DateTime now) {

			Long sameScoreResolvedSportsEventId=0L;
			boolean isAnyChange=false;
			boolean isProcessed=false;
			isAnyChange=importSportsEventInterimService.checkIsAnyChangeToExistingGameScheduleRecord(event);		
			if(isAnyChange) {
				// The processed flag is read before the update and passed to it, so the update can
				// treat already-processed rows differently.
				isProcessed=importSportsEventInterimService.isApiDataProcessed(event.getId());
				int totalUpdateRecords=importSportsEventInterimService.updateGameSchedule(event,isProcessed,now);
				apiDataStatics.markUpdated(totalUpdateRecords);
				// A result of 0 means no resolved event has the same score, and only then is the
				// event marked unresolved for re-resolution.
				sameScoreResolvedSportsEventId=importSportsEventInterimService.getResolvedSportEventIdWithSameScore(event);
				if(sameScoreResolvedSportsEventId==0) {
					sportsEventsService.setUnresolvedSportsEvent(event.getId());
				}
			}else {
				apiDataStatics.markSkipped();
			}		
		}
		
	    /**
	     * Odds are left alone once the event's API data is processed: such events are neither
	     * updated nor counted as skipped.
	     */
	    public void UpdateGameLineOdds(SportsEventInterMediator event,SportAPIDataStatics apiDataStatics,DateTime now) {
	        boolean isProcessed=false;
			boolean isAnyChange=false;
	        isProcessed=importSportsEventInterimService.isApiDataProcessed(event.getId());
	        if(!isProcessed) {
	    		isAnyChange=importSportsEventInterimService.checkIsAnyChangeToExistingOddsRecord(event);
	    		if(isAnyChange) {
	    			// The service returns the number of rows it changed, and that count goes into
	    			// the statistics.
	    			int count =importSportsEventInterimService.updateGameLineOdds(event,now);
	            	apiDataStatics.markUpdated(count);
	    		}else {
	    			apiDataStatics.markSkipped();
	    		}
	        } 	   
	    }

    /**
     * Builds one intermediate event per game in feed order; addMLBEvent never returns null, so
     * every game yields an entry.
     */
    private List<SportsEventInterMediator> addAllMLBEvents(MlbSeasonalAPIJsonBean mlbSeasonalAPIJsonBean, Long apiProviderId, Long sportId,DateTime now) {
        List<SportsEventInterMediator> eventsList = new ArrayList<>();
        List<Games> games = mlbSeasonalAPIJsonBean.getGames();
        for (Games game : games) {
        	SportsEventInterMediator interm = addMLBEvent(mlbSeasonalAPIJsonBean,game,apiProviderId,sportId,now);
        	if(interm != null) {
        		eventsList.add(interm);
        	}
        }
        return eventsList;
    }

    /**
     * Team ids stay null and teams are carried by display name only, looked up in the bean's team
     * references by the schedule's team ids.
     */
    private SportsEventInterMediator addMLBEvent(MlbSeasonalAPIJsonBean mlbSeasonalAPIJsonBean, Games game, Long apiProviderId, Long sportId,DateTime now) {  	
		SportsEventInterMediator interm = new SportsEventInterMediator();
		interm.setSportId(sportId); 
		interm.setApiGameId((long)game.getSchedule().getId());
		interm.setAwayTeamId(null);
		interm.setHomeTeamId(null);
		interm.setAwayTeamName(getTeamNameFromId(mlbSeasonalAPIJsonBean,(long)game.getSchedule().getAwayTeam().getId()));
		interm.setHomeTeamName(getTeamNameFromId(mlbSeasonalAPIJsonBean,(long)game.getSchedule().getHomeTeam().getId()));
		interm.setScheduleStatus(game.getSchedule().getScheduleStatus());
		interm.setPlayedStatus(game.getSchedule().getPlayedStatus());
		// Start time and the feed's last-updated stamp are parsed as ISO strings, so a malformed
		// value throws and aborts the whole batch.
		interm.setEventTime(DateTime.parse(game.getSchedule().getStartTime()));
		interm.setAwayTeamScore((long)game.getScore().getAwayScoreTotal());
		interm.setHomeTeamScore((long)game.getScore().getHomeScoreTotal());
		interm.setApiProviderId(apiProviderId);
		// Every event in one feed gets the same feed-level last-updated time, not a per-game one.
		interm.setLastUpdatedOn(DateTime.parse(mlbSeasonalAPIJsonBean.getLastUpdatedOn()));
		return interm;
    }


    /**
     * Scans every team reference without stopping, so if an id appears twice the last match wins;
     * with no match both parts stay empty and only the joining space remains.
     */
    private String getTeamNameFromId(MlbSeasonalAPIJsonBean mlbSeasonalAPIJsonBean,Long id) {
        String teamName = "";
        String cityName="";
        List<TeamReferences> teamRefList = mlbSeasonalAPIJsonBean.getReferences().getTeamReferences();
        for (TeamReferences teamRef : teamRefList) {
            if (teamRef.getId()==id) {
                teamName = teamRef.getName();
                cityName=teamRef.getCity();
            }
        }
        return cityName + " " + teamName;
    }
    
    /**
     * Same shape as the schedule builder, except games without any lines are dropped here.
     */
    private List<SportsEventInterMediator> addAllMLBEventsForOdds(MlbOddsJsonBean mlbOddsJsonBean, Long apiProviderId, Long sportId,MlbConfiguration mlbConfiguration,DateTime now) {
        List<SportsEventInterMediator> eventsList = new ArrayList<>();
        List<GameLines> gameLines = mlbOddsJsonBean.getGameLines();
        for (GameLines gameLine : gameLines) {
        	SportsEventInterMediator interm = addMLBEventForOdds(mlbOddsJsonBean,gameLine,apiProviderId,sportId,mlbConfiguration,now);
        	if(interm != null) {
        		eventsList.add(interm);
        	}
        }
        return eventsList;
    }

    private SportsEventInterMediator addMLBEventForOdds(MlbOddsJsonBean mlbOddsJsonBean, GameLines gameLine, Long apiProviderId, Long sportId,MlbConfiguration mlbConfiguration,DateTime now) {
    	SportsEventInterMediator interm = new SportsEventInterMediator();
		interm.setSportId(sportId); 
		interm.setApiProviderId(apiProviderId);
		// Only sport, provider, feed timestamp and game id identify the event; all odds fields
		// come from the lines of every source in the next step.
		interm.setLastUpdatedOn(DateTime.parse(mlbOddsJsonBean.getLastUpdatedOn()));
		interm.setApiGameId((long)gameLine.getGame().getId());
		interm=getLinesDataFromAllSources(gameLine,interm,mlbConfiguration);		
		return interm;
    }
    
    /**
     * Returns null when the game has no lines; otherwise every odds field is derived from the
     * per-source maps built in the loop, and a field is left unset when its data is missing or
     * filtered out.
     */
    private SportsEventInterMediator getLinesDataFromAllSources(GameLines gameLine, SportsEventInterMediator interm,MlbConfiguration mlbConfiguration){
    	
    	List<Lines> lines = gameLine.getLines();
        if (lines.size() > 0) {
        	
            int noOfSources=lines.size();
            BigDecimal awaySpread=null;
            BigDecimal homeSpread=null;
            BigDecimal awaylineForSpread=null;
            BigDecimal homelineForSpread=null;
            BigDecimal awaylineForMoneyLine=null;
            BigDecimal homelineForMoneyLine=null;
            BigDecimal overUnder=null;

            BigDecimal avgHomeSpread=null;
            BigDecimal avgHomeLineForSpread=null;
            BigDecimal avgHomeLineForMoneyLine=null;
            BigDecimal avgAwayLineForMoneyLine=null;
            int avgMoneyLine=0;
            BigDecimal avgOverUnder=null;
            
            String sourcewiseGamelineStr=null;
            
            // Each map is keyed by the lower-cased source name, so a source listed twice, even in
            // different case, keeps only its last value, and the fixed-key lookups in assignSign
            // match lower-case names.
            Map<String,BigDecimal> awaySpreadsMap=new HashMap<>();
            Map<String,BigDecimal> homeSpreadsMap=new HashMap<>();
            Map<String,BigDecimal> awayLinesForSpreadMap=new HashMap<>();
            Map<String,BigDecimal> homeLinesForSpreadMap=new HashMap<>();
            Map<String,BigDecimal> awayLinesForMoneyLineMap=new HashMap<>();
            Map<String,BigDecimal> homeLinesForMoneyLineMap=new HashMap<>();
            Map<String,BigDecimal> overUnderLinesMap=new HashMap<>();
            
            new SourceWiseGameLineDetails();
            
            for(int i=0;i<noOfSources;i++){
            	String sourceName;
            	sourceName=lines.get(i).getSource().getName();
            	awaySpread=getAwaySpreadDataFromSources(lines.get(i));
            	if(awaySpread != null) {
            		// A null from a getter means that source had no usable full-game entry, so it
            		// is left out rather than stored as null.
            		awaySpreadsMap.put(sourceName.toLowerCase(), awaySpread);
            	}
            	homeSpread=getHomeSpreadDataFromSources(lines.get(i));
            	if(homeSpread != null) {
            		homeSpreadsMap.put(sourceName.toLowerCase(), homeSpread);
            	}
            	awaylineForSpread=getSpreadDataFromSources("away",lines.get(i));
            	if(awaylineForSpread != null) {
            		awayLinesForSpreadMap.put(sourceName.toLowerCase(), awaylineForSpread);
            	}
            	homelineForSpread=getSpreadDataFromSources("home",lines.get(i));
            	if(homelineForSpread != null) {
            		homeLinesForSpreadMap.put(sourceName.toLowerCase(), homelineForSpread);
            	}
            	awaylineForMoneyLine=getMoneyLineDataFromSources("away",lines.get(i));
            	homelineForMoneyLine=getMoneyLineDataFromSources("home",lines.get(i));
            	// Money lines are kept only in pairs, so the away and home maps start with the
            	// same source keys.
            	if(homelineForMoneyLine !=null && awaylineForMoneyLine !=null) {
            		awayLinesForMoneyLineMap.put(sourceName.toLowerCase(), awaylineForMoneyLine);	
            		homeLinesForMoneyLineMap.put(sourceName.toLowerCase(), homelineForMoneyLine);
            	}
            	overUnder=getOverUnderDataFromSources(lines.get(i));
            	if(overUnder != null) {
            		overUnderLinesMap.put(sourceName.toLowerCase(), overUnder);
            	}
            }
            // The maps are serialized here before excludeSpread and assignSign remove entries from
            // them, so the stored JSON keeps every source's value; a serialization failure returns
            // null and leaves the field unset.
            sourcewiseGamelineStr=getSourseWiseGamelineDetails(awaySpreadsMap,homeSpreadsMap, awayLinesForSpreadMap, homeLinesForSpreadMap, awayLinesForMoneyLineMap, homeLinesForMoneyLineMap, overUnderLinesMap);
            if(null != sourcewiseGamelineStr) {
            	interm.setSourceWiseGamelineDetails(sourcewiseGamelineStr);
            }       
    		/* Calculate Average of Spread */
            excludeSpread(homeSpreadsMap);
    		// After the minority sign is dropped, the spread average keeps its sign, e.g. {-1.5,
    		// -1.5, +1.5} becomes {-1.5, -1.5} and averages to -1.50.
    		avgHomeSpread=calculateSpreadAverage(homeSpreadsMap);
    		if(avgHomeSpread !=null) {
    			// When excludeSpread ends in a tie and keeps both signs, the signed sum can be 0;
    			// calculateSpreadAverage then returns null and the spread is not set.
    			avgHomeSpread=assignSign(avgHomeSpread,homeSpreadsMap);
    			interm.setSpread(avgHomeSpread);
    		}
    		
            /* Calculate Average HomeLineForSpread */
    		excludeSpread(homeLinesForSpreadMap);
    		avgHomeLineForSpread=calculateAverage(homeLinesForSpreadMap);
    		if(avgHomeLineForSpread != null) {
    			avgHomeLineForSpread=assignSign(avgHomeLineForSpread,homeLinesForSpreadMap);
    			// A zero average stores no home spread line; longValue then drops the two decimal
    			// places left by calculateAverage.
    			if(null !=avgHomeLineForSpread && avgHomeLineForSpread.compareTo(BigDecimal.ZERO) != 0) {
            		avgHomeLineForSpread=calculateLinesValues(avgHomeLineForSpread,false,mlbConfiguration);
            		interm.setSpreadHomeLine(avgHomeLineForSpread.longValue());
            	}
    		}
    		
    		/* Calculate Average of Moneyline */
            excludeSpread(awayLinesForMoneyLineMap);
    		// Line averages are taken over absolute values, so the sign is restored afterwards
    		// from the majority sign of the map.
    		avgAwayLineForMoneyLine=calculateAverage(awayLinesForMoneyLineMap);
    		if(avgAwayLineForMoneyLine != null) {
    			avgAwayLineForMoneyLine=assignSign(avgAwayLineForMoneyLine,awayLinesForMoneyLineMap);
    		}
    		
    		excludeSpread(homeLinesForMoneyLineMap);
            avgHomeLineForMoneyLine=calculateAverage(homeLinesForMoneyLineMap);
            if(avgHomeLineForMoneyLine != null) {
            	avgHomeLineForMoneyLine=assignSign(avgHomeLineForMoneyLine,homeLinesForMoneyLineMap);
            }
            
            if(avgHomeLineForMoneyLine != null && avgAwayLineForMoneyLine != null){
            	/*Take the absolute value of the homeline & awayline, sum them divide them by 2 to get the avg line*/
            	avgMoneyLine=((avgHomeLineForMoneyLine.abs().add(avgAwayLineForMoneyLine.abs())).divide(new BigDecimal(2.0))).setScale(0,RoundingMode.HALF_UP).intValue();
            	// The combined line takes the home side's majority sign, so -150 at home gives
            	// -140.
            	avgMoneyLine=assignSign(new BigDecimal(avgMoneyLine),homeLinesForMoneyLineMap).intValue();
            	// The configured points are added afterwards; see calculateLinesValues for how
            	// values near the pivot jump across zero.
            	avgMoneyLine=calculateLinesValues(new BigDecimal(avgMoneyLine),true,mlbConfiguration).intValue();
            	// A result between -99 and 99 stores neither a money line nor odds.
            	if(Math.abs(avgMoneyLine) >99){
            		interm.setMoneyLine(avgMoneyLine);
    				interm=prepareOddsFromMoneyLine(interm);
            	}
            }
            
            /* Calculate Average of OverUnder */
            avgOverUnder=calculateAverage(overUnderLinesMap);
            // No over/under source gives a null average, which roundingOverUnder passes through,
            // so the field is set to null.
            avgOverUnder=roundingOverUnder(avgOverUnder);
            interm.setOverUnder(avgOverUnder);    
            return interm;        
        }
        // Callers drop this null, so a game with no lines never reaches an update.
        return null; // No Data Object
    }
    
    /**
     * Removes zero values, then drops whichever sign is in the minority, e.g. {+1.5, -1.5, -1.5}
     * leaves the two negatives; on a tie no nonzero entry is removed. The map is changed in place
     * through its iterator, which is what keeps the removals free of concurrent-modification
     * errors.
     */
    private void excludeSpread(Map<String,BigDecimal> lineMap) {   	
    	int size=0;
    	int noOfTimesPositive=0;
    	int noOfTimesNegative=0;
    	
    	if(null != lineMap) {
    		size=lineMap.size();
    		
    		Iterator<Map.Entry<String, BigDecimal>> it = lineMap.entrySet().iterator();
    		
    		 while (it.hasNext()) {
    	         Map.Entry<String,BigDecimal> entry = it.next();
    	         if(null != entry.getValue()) {
    	        	 // Zero values are removed here already, so the second pass only ever sees
    	        	 // positive or negative entries.
    	        	 if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
		    	    		noOfTimesPositive++;	
		    	    	}else if (entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) < 0) {
		    	    		noOfTimesNegative++;
		    	    	}else{
		    	    		it.remove();
		    	    	}
    	         }    	        
    	    }
    		
    		 /* drop the entries whose sign is in the minority */
    		 it = lineMap.entrySet().iterator();
    		 while (it.hasNext()) {
    	         Map.Entry<String,BigDecimal> entry = it.next();
    	         // When the counts are equal neither branch applies, so both signs survive and
    	         // later sign rules must break the tie.
    	         if(noOfTimesPositive>noOfTimesNegative) {
	    	    		if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) < 0) {
	    	    			it.remove();
	    	    		}
	    	    	}else if (noOfTimesPositive<noOfTimesNegative) {
	    	    		if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
	    	    			it.remove();
	    	    		}
	    	    	}
    	    }
    	}
    }
    
    /**
     * Averages absolute values, so signs never cancel: {-110, -120} gives 230 / 2 = 115.00.
     * Returns null on a null or empty map.
     */
    private BigDecimal calculateAverage(Map<String,BigDecimal> lineMap){  	
    	
    	if(null != lineMap && lineMap.size() >0) {
	    	BigDecimal sum = new BigDecimal(BigInteger.ZERO);
	    	
	    	for (Map.Entry<String,BigDecimal> entry : lineMap.entrySet())
			{
				 sum = sum.add(entry.getValue().abs());
			}	   
	        // Two decimal places rounded toward positive infinity, e.g. 101 / 3 gives 33.67.
	        return sum.divide(new BigDecimal(lineMap.size()),2,RoundingMode.CEILING);
    	}
    	return null;
    }
	
	/**
	 * Same absolute-value average as the map version, over a list; unlike it, a null list is not
	 * checked.
	 */
	private BigDecimal calculateAverage(List<BigDecimal> lines){  	
    	
    	if(lines.size() >0) {
	    	BigDecimal sum = new BigDecimal(BigInteger.ZERO);
	    	
	    	for (BigDecimal line:lines)
			{
				 sum = sum.add(line.abs());
			}	   
	        return sum.divide(new BigDecimal(lines.size()),2,RoundingMode.CEILING);
    	}
    	return null;
    }
	
	/**
	 * Unlike calculateAverage, this keeps signs, so the map should hold one sign only; a sum of
	 * zero returns null rather than 0.
	 */
	private BigDecimal calculateSpreadAverage(Map<String,BigDecimal> lineMap){  	
    	if(null != lineMap && lineMap.size() >0) {
    		BigDecimal sum = new BigDecimal(BigInteger.ZERO);
	    	
	    	for (Map.Entry<String,BigDecimal> entry : lineMap.entrySet())
			{
				 sum = sum.add(entry.getValue());
			}	   
	    	// Example: {-1.5, -1.5, -1.5} sums to -4.5 and gives -1.50.
	    	if(sum.compareTo(BigDecimal.ZERO) != 0) {
	    		return sum.divide(new BigDecimal(lineMap.size()),2,RoundingMode.CEILING);
	    	}else {
	    		return null;
	    	}	   
    	}else {
    		return null;
    	}
    }
    
    /**
     * Among full-game money lines whose American prices are both at most 1500 and whose |away|
     * minus |home| is at most 60, returns the requested side from the newest entry. Entries are
     * read in list order, so a later entry that fails a filter resets the result to null even
     * after a good one was found.
     */
    private BigDecimal getMoneyLineDataFromSources(String type,Lines line){
    	
    	DateTime asOfTime=null;
		DateTime latestAsOfTime=null;
		
		BigDecimal latestMoneyLine=null;
		String gameSegment=null;		
		
		// The 1500 cap and the 60 limit are compared against signed values, so a negative price
		// always passes the cap.
		BigDecimal outlier = new BigDecimal(1500.0);

		if(null != line.getMoneyLines() && line.getMoneyLines().size() !=0) {
	    	for (MoneyLines moneyLine : line.getMoneyLines())
			{
	    		gameSegment=moneyLine.getMoneyLine().getGameSegment();		
		    	/* Select the game_segment=full moneyline data */
				if(GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL) {
					BigDecimal awayLine=moneyLine.getMoneyLine().getAwayLine().getAmerican();
					BigDecimal homeLine=moneyLine.getMoneyLine().getHomeLine().getAmerican();
					// The difference is signed, so any entry whose home price is larger in
					// absolute value passes the 60 limit; e.g. away -150, home +130 gives 20 and
					// passes.
					BigDecimal diff=awayLine.abs().subtract(homeLine.abs());
					/* lines above the outlier reset the latest money line */
					if((awayLine.compareTo(outlier) < 1) && (homeLine.compareTo(outlier) < 1)) {
						/* continue only if the diff between away & home money lines is at most 60 */
						if(diff.compareTo(new BigDecimal(60.0)) < 1) {
							// The first passing entry seeds the newest time, so it always passes
							// the check below; equal times let a later entry replace an earlier
							// one.
							asOfTime=new DateTime(moneyLine.getAsOfTime(),DateTimeZone.UTC);
							if(latestAsOfTime ==null) {
								latestAsOfTime=new DateTime(moneyLine.getAsOfTime(),DateTimeZone.UTC);
							}
							// An entry older than the newest seen keeps the earlier value.
							if(asOfTime.compareTo(latestAsOfTime) >= 0) {
								if(type.equalsIgnoreCase("away")) {
									latestMoneyLine=moneyLine.getMoneyLine().getAwayLine().getAmerican();									
								}else if(type.equalsIgnoreCase("home")) {
									latestMoneyLine=moneyLine.getMoneyLine().getHomeLine().getAmerican();
								}													
								latestAsOfTime=asOfTime;
							}
						}else {
							/* otherwise reset the latest money line */
							latestMoneyLine=null;
						}											
					}else {
						// Resetting the value does not reset latestAsOfTime, so a later entry must
						// still be at least as new as the last accepted one.
						latestMoneyLine=null;
					}				 
				}
			}
	    	return latestMoneyLine;		
		}
		return null;
    }
 
   /**
    * Looks only at full-game point spreads. It returns the home spread as soon as an entry at
    * least as new as those before it has equal away and home magnitudes of exactly 1.5; otherwise
    * it returns whatever the last such entry left, which is null when it failed.
    */
   private BigDecimal getHomeSpreadDataFromSources(Lines line) {
    	
    	DateTime asOfTime=null;
		DateTime latestAsOfTime=null;
		
		BigDecimal latestAwaySpreads=null;
		BigDecimal latestHomeSpreads=null;
		String gameSegment=null;
		
		if(null != line.getPointSpreads() && line.getPointSpreads().size() !=0) {
	    	for (PointSpreads pointSpread : line.getPointSpreads())
			{
	    		gameSegment=pointSpread.getPointSpread().getGameSegment();		
		    	/* Select the data with game_segment=full */
				if(GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL) {
		    		asOfTime=new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					if(latestAsOfTime ==null) {
						latestAsOfTime=new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					}
					// The early return means a later and newer entry is never seen once an earlier
					// one qualifies.
					if(asOfTime.compareTo(latestAsOfTime) >= 0) {
						latestAwaySpreads=pointSpread.getPointSpread().getAwaySpread();
						latestHomeSpreads=pointSpread.getPointSpread().getHomeSpread();
						latestAsOfTime=asOfTime;
						/*spread should be 1.5 between away &home*/
						if(latestAwaySpreads.abs().compareTo(latestHomeSpreads.abs()) ==0) {
				    		// The comparison uses compareTo, so 1.50 and 1.5 both match.
				    		if(latestHomeSpreads.abs().compareTo(new BigDecimal(1.5)) == 0) {
				    			return latestHomeSpreads;
				    		}else {
				    			latestHomeSpreads=null;
				    		}
				    	}else{
				    		latestHomeSpreads=null;
				    	}
					}
				}
			}
	    	return latestHomeSpreads;		
		}
		return null;
    }
    
	/**
	 * Mirror of the home-spread getter that returns the away spread; both apply the same
	 * equal-magnitude and 1.5 rule, so a qualifying source gives both sides together.
	 */
	private BigDecimal getAwaySpreadDataFromSources(Lines line) {
    	
    	DateTime asOfTime=null;
		DateTime latestAsOfTime=null;
		
		BigDecimal latestAwaySpreads=null;
		BigDecimal latestHomeSpreads=null;
		String gameSegment=null;
		
		if(null != line.getPointSpreads() && line.getPointSpreads().size() !=0) {
	    	for (PointSpreads pointSpread : line.getPointSpreads())
			{
	    		gameSegment=pointSpread.getPointSpread().getGameSegment();		
		    	/* Select the data with game_segment=full */
				if(GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL){
					asOfTime=new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					if(latestAsOfTime ==null) {
						latestAsOfTime=new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					}
					if(asOfTime.compareTo(latestAsOfTime) >= 0) {
						latestAwaySpreads=pointSpread.getPointSpread().getAwaySpread();
						latestHomeSpreads=pointSpread.getPointSpread().getHomeSpread();
						latestAsOfTime=asOfTime;
						/*spread should be 1.5 between away &home*/
						if(latestAwaySpreads.abs().compareTo(latestHomeSpreads.abs()) ==0) {
				    		// The magnitudes are already known to be equal here, so testing the
				    		// away side is the same as testing the home side.
				    		if(latestAwaySpreads.abs().compareTo(new BigDecimal(1.5)) == 0) {
				    			return latestAwaySpreads;	
				    		}else {
				    			latestAwaySpreads=null;
				    		}
				    	}else{
				    		latestAwaySpreads=null;
				    	}
					}
				}
			}
	    	return latestAwaySpreads;		
		}
		return null;
    }
    
    /**
     * Same filtering and newest-entry rules as the money-line getter, but reads the American
     * prices attached to full-game point spreads and returns the requested side.
     */
    private BigDecimal getSpreadDataFromSources(String type,Lines line) {
    	
    	DateTime asOfTime=null;
		DateTime latestAsOfTime=null;
		
		BigDecimal latestPointSpread=null;
		BigDecimal homeLine=null;
		
		BigDecimal outlier = new BigDecimal(1500.0);
		
		String gameSegment=null;
		
		if(null != line.getPointSpreads() && line.getPointSpreads().size() !=0) {
	    	for (PointSpreads pointSpread : line.getPointSpreads())
			{
	    		gameSegment=pointSpread.getPointSpread().getGameSegment();		
		    	/* Select the data with game_segment=full */
				if(GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL){
					BigDecimal awayLine=pointSpread.getPointSpread().getAwayLine().getAmerican();
					homeLine=pointSpread.getPointSpread().getHomeLine().getAmerican();
					
					BigDecimal diff=awayLine.abs().subtract(homeLine.abs());
					
					// Both prices must be at most 1500, then |away| minus |home| at most 60; a
					// failing entry resets the result to null.
					if((awayLine.compareTo(outlier) < 1) && (homeLine.compareTo(outlier) < 1)) {
						// The recency check only runs for entries that pass both filters, so
						// failing entries never move latestAsOfTime.
						if(diff.compareTo(new BigDecimal(60.0)) < 1) {						
							asOfTime=new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
							if(latestAsOfTime ==null) {
								latestAsOfTime=new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
							}
							if(asOfTime.compareTo(latestAsOfTime) >= 0) {
								if(type.equalsIgnoreCase("away")) {
									latestPointSpread=pointSpread.getPointSpread().getAwayLine().getAmerican();									
								}else if(type.equalsIgnoreCase("home")) {
									latestPointSpread=pointSpread.getPointSpread().getHomeLine().getAmerican();
								}														
								latestAsOfTime=asOfTime;
							}
						}else {
							latestPointSpread=null;
						}		
					}else {
							latestPointSpread=null;
					}	
				}
			}
	    	return latestPointSpread;
		}
		return null;
    }
    
    /**
     * Returns the full-game over/under from the newest entry; with equal times the later one in
     * the list wins, and no price filter applies.
     */
    private BigDecimal getOverUnderDataFromSources(Lines line) {
    	
    	DateTime asOfTime=null;
		DateTime latestAsOfTime=null;
		
		BigDecimal latestOverUnder=null;
		String gameSegment=null;		
		if(null != line.getOverUnders() && line.getOverUnders().size() !=0) {
	    	for (OverUnders overUnder : line.getOverUnders())
			{
	    		gameSegment=overUnder.getOverUnder().getGameSegment();		
		    	/* Select the data with game_segment=full */
				if(GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL) {
					asOfTime=new DateTime(overUnder.getAsOfTime(),DateTimeZone.UTC);
					if(latestAsOfTime ==null) {
						latestAsOfTime=new DateTime(overUnder.getAsOfTime(),DateTimeZone.UTC);
					}
					// No passing full-game entry leaves the result null, and the caller then
					// leaves this source out of the map.
					if(asOfTime.compareTo(latestAsOfTime) >= 0) {
							latestOverUnder=overUnder.getOverUnder().getOverUnder();
							latestAsOfTime=asOfTime;
					}	
				}
			}
	    	return latestOverUnder;		
		}
		return null;
    }
    
    
    /**
     * Turns the stored money line into a fraction, e.g. +150 gives 150/100 and -140 gives 100/140.
     */
    private SportsEventInterMediator prepareOddsFromMoneyLine(SportsEventInterMediator event){
		long moneyLine=event.getMoneyLine().intValue();
		// A zero line maps to even odds, 100/100.
		if(moneyLine ==0){
			event.setOddsNumerator(100);
			event.setOddsDenominator(100);			
		}else if(moneyLine > 99){
			event.setOddsNumerator((int)moneyLine);
			event.setOddsDenominator(100);

		}else{
			// This branch takes every negative line, and positives from 1 to 99 as well, though
			// the caller only passes values with magnitude above 99.
			event.setOddsNumerator(100);
			event.setOddsDenominator((int)Math.abs(moneyLine));
		}
		return event;
	}
	
	/**
	 * Keeps a value whose fraction is exactly .5, otherwise rounds to a whole number by magnitude:
	 * 2.5 stays 2.5, 2.3 becomes 2 and -2.7 becomes -3.
	 */
	private BigDecimal rounding(BigDecimal value){
		BigDecimal decimalPoints=null;
		
		if(null !=value) {
			int intVal=value.abs().intValue();
			decimalPoints=value.abs().subtract(new BigDecimal(intVal));
			// The fraction is measured on the absolute value, so a negative input is handled by
			// its magnitude while setScale keeps its sign.
			if(decimalPoints.compareTo(new BigDecimal(0.5)) == 0) {
				return value;
			}else if(decimalPoints.compareTo(new BigDecimal(0.5)) < 0) {
				return value.setScale(0,RoundingMode.DOWN);
			}else {
				return value.setScale(0,RoundingMode.UP);
			}
			
		}
		return null;
	}
	
	/**
	 * Snaps to the nearest half by magnitude: a fraction below .25 drops to the whole number, .25
	 * up to .75 becomes .5, and .75 or more goes up one. For example 8.20 gives 8, 8.67 gives 8.5
	 * and 8.80 gives 9.
	 */
	private BigDecimal roundingOverUnder(BigDecimal value){
		BigDecimal decimalPoints=null;
		
		if(null !=value) {
			int intVal=value.abs().intValue();
			decimalPoints=value.abs().subtract(new BigDecimal(intVal));
			
			// The result is built from the absolute integer part, so a negative input comes back
			// non-negative.
			if(decimalPoints.compareTo(new BigDecimal(0.25)) < 0) {
				return new BigDecimal(intVal);
			}else if(decimalPoints.compareTo(new BigDecimal(0.25)) >= 0 && decimalPoints.compareTo(new BigDecimal(0.75)) < 0 ) {
				return new BigDecimal(intVal).add(new BigDecimal(0.5));
			}else if(decimalPoints.compareTo(new BigDecimal(0.75)) >= 0) {
				return new BigDecimal(intVal).add(new BigDecimal(1));
			}
		}
		return null;
	}
	
/**
 * Gives the magnitude of value the majority sign of the map's entries. On a tie, the first of
 * three fixed lower-case source keys found in the map decides the sign, and if none is present
 * value comes back as passed; a null or empty map also returns it unchanged.
 */
private BigDecimal assignSign(BigDecimal value,Map<String,BigDecimal> lineMap){
		
		int size=0;
		int noOfTimesPositive=0;
		int noOfTimesNegative=0;
		
		boolean ispositive=false;
		
		if(null != lineMap && lineMap.size() >0) {
			size=lineMap.size();
	    	for (Map.Entry<String,BigDecimal> entry : lineMap.entrySet())
			{
	    		if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
	    			
	    	    		noOfTimesPositive++;	
	    	    	}else if (entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) < 0) {
	    	    		noOfTimesNegative++;
	    	    	}else{
	    	    		lineMap.remove(entry.getKey());
	    	    	}	
			}
	    	
	    	// Example: {-1.5, -1.5, +1.5} has two negatives, so 1.50 becomes -1.50.
	    	if(noOfTimesPositive>noOfTimesNegative) {
	    		return value.abs();
	    	}else if (noOfTimesNegative>noOfTimesPositive) {
	    		return value.abs().multiply(new BigDecimal(-1));
	    	}else{
	    		// The source keys are checked in this fixed order, so the first one present
	    		// decides even if a later one disagrees.
	    		if(lineMap.containsKey("bovada")) {
	    			ispositive=lineMap.get("bovada").compareTo(new BigDecimal(BigInteger.ZERO)) > 0;
	    		}else if((lineMap.containsKey("betonline"))) {
	    			ispositive=lineMap.get("betonline").compareTo(new BigDecimal(BigInteger.ZERO)) > 0;
	    		}else if(lineMap.containsKey("888sports")) {
	    			ispositive=lineMap.get("888sports").compareTo(new BigDecimal(BigInteger.ZERO)) >0;
	    		}else{
	    			return value;
	    		}
	    		
	    		if(ispositive) {
		    		return value.abs();
		    	}else {
		    		return value.abs().multiply(new BigDecimal(-1));
		    	}
	    	}
		}
		return value;
	}
	
	/**
	 * Adds one to the count stored under key, starting at 1 when the key is new.
	 */
	private void addNeSignToMap(Map<String,Integer> neSignCountMap,String key) {
		int sum=0;
		if(neSignCountMap.containsKey(key)) {
			sum=neSignCountMap.get(key)+1;
		}else {
			sum=1;
		}
		neSignCountMap.put(key, sum);
	}
    
	/**
	 * With pivot P and configured points X, a value from -(P+X-1) to -P becomes value + P + (P+X);
	 * any other value becomes value + X. For example, with P=100 and X=10 the range is -109 to
	 * -100, so -105 becomes 105, while -140 becomes -130 and 140 becomes 150.
	 */
	private BigDecimal calculateLinesValues(BigDecimal value,boolean isMoneyLine, MlbConfiguration mlbConfiguration) {
		
		int linePivotPoints=mlbConfiguration.getLinePivotPoints();
		int addXpointsToMoneyLine=0;
		int addXpointsToSpreadHomeLine=0;
		if(isMoneyLine) {
			addXpointsToMoneyLine=mlbConfiguration.getAddXpointsToMoneyLine();
			int rangeMin=((linePivotPoints+addXpointsToMoneyLine)-1)*-1;
			int rangeMax=linePivotPoints*-1;
			// Both range ends are inclusive: compareTo > -1 means at least rangeMin, and < 1 means
			// at most rangeMax.
			if(value.compareTo(new BigDecimal(rangeMin)) > -1 && value.compareTo(new BigDecimal(rangeMax)) <1 ) {
				value=value.add(new BigDecimal(linePivotPoints)).add(new BigDecimal(linePivotPoints+addXpointsToMoneyLine));
				return value;
			}else {
				// The same rule is used for money lines and spread home lines; they differ only in
				// which configured point value X is used.
				return value.add(new BigDecimal(addXpointsToMoneyLine));
			}
		}else {
			addXpointsToSpreadHomeLine=mlbConfiguration.getAddXpointsToSpreadHomeLine();
			int rangeMin=((linePivotPoints+addXpointsToSpreadHomeLine)-1)*-1;
			int rangeMax=linePivotPoints*-1;
			if(value.compareTo(new BigDecimal(rangeMin)) > -1 && value.compareTo(new BigDecimal(rangeMax)) <1 ) {
				value=value.add(new BigDecimal(linePivotPoints)).add(new BigDecimal(linePivotPoints+addXpointsToSpreadHomeLine));
				return value;
			}else {
				return value.add(new BigDecimal(addXpointsToSpreadHomeLine));
			}
			
		}
		
	}
	
	/**
	 * Builds one SourceWiseGameLineDetails from the seven per-source maps and serializes it with
	 * Jackson; the JSON is also printed to standard output.
	 */
	private String getSourseWiseGamelineDetails(Map<String,BigDecimal> awaySpreadsMap,Map<String,BigDecimal> homeSpreadsMap,Map<String,BigDecimal> awayLinesForSpreadMap,Map<String,BigDecimal> homeLinesForSpreadMap, Map<String,BigDecimal> awayLinesForMoneyLineMap,Map<String,BigDecimal> homeLinesForMoneyLineMap,Map<String,BigDecimal> overUnderLinesMap) {
		String jsonStr=null;
		try {
			SourceWiseGameLineDetails sourceWiseGameLineDetails= new SourceWiseGameLineDetails();
			ObjectMapper mapper = new ObjectMapper();
			sourceWiseGameLineDetails=sourceWiseGameLineDetails.toGameLineSourceWiseDetails(awaySpreadsMap,homeSpreadsMap, awayLinesForSpreadMap, homeLinesForSpreadMap, awayLinesForMoneyLineMap, homeLinesForMoneyLineMap, overUnderLinesMap);
			jsonStr=mapper.writeValueAsString(sourceWiseGameLineDetails);	
			System.out.println(jsonStr);
		} catch (JsonProcessingException e) {
			// On a serialization error the stack trace is printed and null is returned, which the
			// caller takes as no per-source details.
			e.printStackTrace();
		}
		return jsonStr;	
	}
}
