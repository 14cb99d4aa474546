/*
 * Computes consensus betting lines for each game in a multi-sportsbook odds feed and writes them
 * into existing interim event records. processOddsData walks the games. prepareGameLineOdds and
 * setLinesDataOfAllSources collect each source's latest full-game spread, spread prices, money
 * line prices and over/under into maps keyed by lowercase source name. A chain of exclusion
 * helpers then removes entries from those maps in place before averaging, sign assignment and
 * rounding. The raw maps are serialized to a per-source JSON snapshot before any exclusion runs,
 * so the order of those calls matters. Results land on a SportsEventInterMediator, which
 * UpdateGameLineOdds saves through the injected service, recording each outcome in
 * SportAPIDataStatics.
 */
package com.braredor.herald.application.msf.sd.importer;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.braredor.app.msf.sd.importer.model.SportBookSources;
import com.braredor.herald.application.importer.msf.custom.json.EligibleForPublish;
import com.braredor.herald.application.importer.msf.custom.json.SourceWiseGameLineDetails;
import com.braredor.herald.application.importer.msf.json.GameLineOddsJsonBean;
import com.braredor.herald.application.importer.msf.json.GameLines;
import com.braredor.herald.application.importer.msf.json.Lines;
import com.braredor.herald.application.importer.msf.json.MoneyLines;
import com.braredor.herald.application.importer.msf.json.OverUnders;
import com.braredor.herald.application.importer.msf.json.PointSpreads;
import com.braredor.herald.application.model.GameSegmentType;
import com.braredor.herald.application.model.Sport;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.model.SportsEventInterMediator;
import com.braredor.herald.application.service.ImportSportsEventInterimService;
import com.braredor.herald.sports.data.importer.config.GameLineRulesConfig;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class  GameLineOddsDataProcessor {

	/**
	 * Injected by Guice; used to find an existing interim record, ask whether it was already
	 * processed or changed, and write the odds update.
	 */
	@Inject
	ImportSportsEventInterimService importSportsEventInterimService;
	
	/**
	 * Each game is counted as a total record whether or not anything is written; games with no
	 * existing record are never inserted from here.
	 */
	public void processOddsData(GameLineOddsJsonBean gameLineOddsJsonBean,SportsApiDetail sportsApiDetail,SportAPIDataStatics apiDataStatics,GameLineRulesConfig gameLineRulesConf,DateTime now){
		
		SportsEventInterMediator interim =null;
		List<GameLines> gameLines = gameLineOddsJsonBean.getGameLines();
		Long eventId=null;
		for (GameLines gameLine : gameLines) {
			// A fresh interim per game keeps values computed for the previous game from leaking
			// into this one.
			interim = new SportsEventInterMediator();
			apiDataStatics.markTotalRecords();
			prepareGameLineOdds(interim, gameLineOddsJsonBean, gameLine,gameLineRulesConf,sportsApiDetail,now);
			// Sport and provider ids are set before the duplicate lookup below, which receives the
			// whole interim.
			interim.setSportId(sportsApiDetail.getSport().getId());
			interim.setApiProviderId(sportsApiDetail.getApiProvider().getId());
			
			// check duplicate record, get record id if exist to perform update
	        eventId = importSportsEventInterimService.getIdIfRecordAlreadyExists(interim);
	        // A returned id of 0 means no matching record, so the game is neither updated nor
	        // marked skipped.
	        if (eventId != 0) {
	        	interim.setId(eventId);
	        	UpdateGameLineOdds(interim, apiDataStatics, now);
	        }
			
			
		}
		
		
	}
	
	/**
	 * Every call marks exactly one outcome: updated, with the row count the service returns, or
	 * skipped.
	 */
	public void UpdateGameLineOdds(SportsEventInterMediator interim, SportAPIDataStatics apiDataStatics,DateTime now){
		
		boolean isProcessed = false;
		boolean isAnyChange = false;
		isProcessed = importSportsEventInterimService.isApiDataProcessed(interim.getId());
		
		// An already processed record is skipped without running the change check, so its odds are
		// left as they are.
		if (!isProcessed) {
			isAnyChange = importSportsEventInterimService.checkIsAnyChangeToExistingOddsRecord(interim);
			if (isAnyChange) {
				int count =importSportsEventInterimService.updateGameLineOdds(interim,now);
				apiDataStatics.markUpdated(count);
			} else {
				apiDataStatics.markSkipped();
			}
		} else {
			apiDataStatics.markSkipped();
		}
	}
	
	
	
	/**
	 * Fills identity fields and then all line values; a game whose lines list is null or empty
	 * keeps only these identity fields.
	 */
	private void prepareGameLineOdds(SportsEventInterMediator interim,GameLineOddsJsonBean gameLineOddsJsonBean,GameLines gameLine ,GameLineRulesConfig gameLineRulesConf,SportsApiDetail sportsApiDetail,DateTime now){
		
		// The timestamp comes from the feed as a whole, so every game in one bean gets the same
		// lastUpdatedOn.
		interim.setLastUpdatedOn(DateTime.parse(gameLineOddsJsonBean.getLastUpdatedOn()));
		interim.setApiGameId((long)gameLine.getGame().getId());
		setLinesDataOfAllSources(interim,gameLine,gameLineRulesConf,sportsApiDetail.getSport(),now);
		
		
	}
	
	/**
	 * Builds per-source maps, checks over/under eligibility, stores the raw JSON snapshot, then
	 * runs four pipelines (home spread, spread home line, money line, over/under), each excluding
	 * entries, averaging, fixing the sign and rounding before setting the interim field.
	 */
	private void setLinesDataOfAllSources(SportsEventInterMediator interim,GameLines gameLine ,GameLineRulesConfig gameLineRulesConf,Sport sport,DateTime now){
		
		// Without lines nothing below runs, so spread, money line, odds and over/under stay unset
		// on the interim.
		if (gameLine.getLines() != null && gameLine.getLines().size() > 0) {
			int apiGameid = gameLine.getGame().getId();
			int totalSources = gameLine.getLines().size();
			
			BigDecimal awaySpread  = null;
			BigDecimal homeSpread = null;
			BigDecimal awaylineForSpread = null;
			BigDecimal homelineForSpread = null;
			BigDecimal awaylineForMoneyLine = null;
			BigDecimal homelineForMoneyLine = null;
			
			BigDecimal avgHomeSpread = null;
			BigDecimal avgHomeLineForSpread = null;
			BigDecimal avgHomeLineForMoneyLine = null;
			BigDecimal avgAwayLineForMoneyLine = null;
			BigDecimal avgMoneyLine = null;
			String sourcewiseGamelineStr = null;
			// Only the over/under flag is actually computed; the spread and money line flags are
			// passed as true.
			boolean eligibleSpread = true;
			boolean eligibleMoneyLine = true;
			boolean eligibleOverUnder = true;
			
			// Keys are lowercase source names; if two lines share a source name, the later one
			// overwrites the earlier value.
			Map<String, BigDecimal> awaySpreadsMap = new HashMap<>();
			Map<String, BigDecimal> homeSpreadsMap = new HashMap<>();
			Map<String, BigDecimal> awayLinesForSpreadMap = new HashMap<>();
			Map<String, BigDecimal> homeLinesForSpreadMap = new HashMap<>();
			Map<String, BigDecimal> awayLinesForMoneyLineMap = new HashMap<>();
			Map<String, BigDecimal> homeLinesForMoneyLineMap = new HashMap<>();
			Map<String, BigDecimal> overUnderLinesMap = new HashMap<>();
			

			EligibleForPublish eligile = new EligibleForPublish();
			for(Lines line : gameLine.getLines())
			{
				// Keys are lowercased so they match the lowercase enum names used for the
				// preferred-source tie-break in assignSign and getLinedataIfSouceWithDiffSign.
				String sourceName = line.getSource().getName();
				
				//get away spread data
				awaySpread = getAwaySpreadDataFromSources(line);
				if(awaySpread !=null)
				{
					awaySpreadsMap.put(sourceName.toLowerCase(),awaySpread);
				}
				
				//get home spread data
				homeSpread = getHomeSpreadDataFromSources(line);
				if(homeSpread !=null)
				{
					homeSpreadsMap.put(sourceName.toLowerCase(),homeSpread);
				}
				awaylineForSpread=getSpreadDataFromSources("away",line);
				homelineForSpread=getSpreadDataFromSources("home",line);
				// Prices are stored only in pairs, so the away and home maps hold the same keys;
				// the range-limit exclusions rely on this when they look up the home value for
				// every away key.
				if(awaylineForSpread !=null && homelineForSpread !=null)
				{
					awayLinesForSpreadMap.put(sourceName.toLowerCase(),awaylineForSpread);
					homeLinesForSpreadMap.put(sourceName.toLowerCase(),homelineForSpread);
				}
				
				awaylineForMoneyLine=getMoneyLineDataFromSources("away",line);
				homelineForMoneyLine=getMoneyLineDataFromSources("home",line);
				if(homelineForMoneyLine !=null && awaylineForMoneyLine !=null)
				{
					awayLinesForMoneyLineMap.put(sourceName.toLowerCase(),awaylineForMoneyLine);
					homeLinesForMoneyLineMap.put(sourceName.toLowerCase(),homelineForMoneyLine);
				}
				BigDecimal overUnder = getOverUnderDataFromSources(line);
				if(overUnder !=null)
					overUnderLinesMap.put(sourceName.toLowerCase(),overUnder);
				
			}
			// check if game line is eligible for publish
			eligibleOverUnder = checkOverUnderEligibleForPublish(overUnderLinesMap,gameLineRulesConf.getStandardDeviationMultiplier(),gameLineRulesConf.getAllowOverUnderRation());
			eligile=eligile.toGameLines(eligibleSpread,eligibleMoneyLine,eligibleOverUnder);
			
			//converter json string
			sourcewiseGamelineStr=getSourseWiseGamelineDetails(apiGameid,awaySpreadsMap,homeSpreadsMap,awayLinesForSpreadMap,
					homeLinesForSpreadMap,awayLinesForMoneyLineMap,homeLinesForMoneyLineMap,overUnderLinesMap,eligile,now);
			if(null !=sourcewiseGamelineStr){
				interim.setSourceWiseGamelineDetails(sourcewiseGamelineStr);
			}
			
			//start calc
			
			
			excludeBaseOnsign(homeSpreadsMap,"spread");
			excludeBaseOnStandardDeviation(homeSpreadsMap,gameLineRulesConf.getStandardDeviationMultiplier());
			excludeSpreadBaseOnMinMaxValue(homeSpreadsMap,gameLineRulesConf.getMinimumHomeSpreadAllow(),gameLineRulesConf.getMaximumHomeSpreadAllow(),sport);
			// Signed mean, e.g. home spreads {-3.5, -3.0, -4.0} sum to -10.5 and average -3.50;
			// roundingHomeSpread keeps -3.5 because .50 lies in the half-point band.
			avgHomeSpread = calculateSpreadAverage(homeSpreadsMap);
			if(avgHomeSpread !=null){
				// Re-applies the majority sign of the surviving entries, with the preferred-source
				// tie-break when positives and negatives are equal.
				avgHomeSpread =assignSign(avgHomeSpread,homeSpreadsMap);
				avgHomeSpread = roundingHomeSpread(avgHomeSpread);
				interim.setSpread(avgHomeSpread);
			}
			// Drops a source from both price maps when its away and home prices both exceed the
			// configured limit, before filtering the home side on its own.
			excludeSpreadHomeLineBaseOnRangeAndMaxLimit(awayLinesForSpreadMap,homeLinesForSpreadMap,gameLineRulesConf.getSpreadMaxOutlierRangLimit());
			excludeBaseOnsign(homeLinesForSpreadMap,"homeLineSpread");
			excludeBaseOnStandardDeviation(homeLinesForSpreadMap,gameLineRulesConf.getStandardDeviationMultiplier());
			avgHomeLineForSpread = calculateAverage(homeLinesForSpreadMap);
			// A null average means the map is empty or all zero; with exactly two sources left the
			// value falls back to getLinedataIfSouceWithDiffSign.
			if(avgHomeLineForSpread ==null){
				if(homeLinesForSpreadMap !=null && homeLinesForSpreadMap.size()==2){
					avgHomeLineForSpread=getLinedataIfSouceWithDiffSign(homeLinesForSpreadMap);
				}
			}else{
			avgHomeLineForSpread =assignSign(avgHomeLineForSpread,homeLinesForSpreadMap);
			}
			// Zero or missing averages are not stored; otherwise the pivot shift and nearest-5
			// rounding apply, and the value is written only when the config asks for a spread home
			// line.
			if(null !=avgHomeLineForSpread && avgHomeLineForSpread.compareTo(BigDecimal.ZERO)!=0){
				avgHomeLineForSpread =calculateLinesValues(avgHomeLineForSpread,false,gameLineRulesConf);
				avgHomeLineForSpread = roundingSpreadHomeLine(avgHomeLineForSpread);
			if(gameLineRulesConf.isSpreadHomeLineRequire()){
				interim.setSpreadHomeLine(avgHomeLineForSpread.longValue());
			}
			}
			
			
			// Unlike the spread version, one side above the limit is enough to drop the source
			// from both maps; after this the away and home sides are filtered separately and may
			// keep different sources.
			excludeMoneyLineBaseOnRangeAndMaxLimit(awayLinesForMoneyLineMap,homeLinesForMoneyLineMap,gameLineRulesConf.getMoneyLineAndMaxOutlierRangLimit());
			excludeBaseOnsign(awayLinesForMoneyLineMap,"awayLineMoneyLine");
			excludeBaseOnStandardDeviation(awayLinesForMoneyLineMap,gameLineRulesConf.getStandardDeviationMultiplier());
			// Averages absolute values, so the sign is restored afterwards from the surviving
			// entries.
			avgAwayLineForMoneyLine=calculateAverage(awayLinesForMoneyLineMap);
			if(avgAwayLineForMoneyLine ==null && awayLinesForMoneyLineMap !=null && awayLinesForMoneyLineMap.size()==2){
					avgAwayLineForMoneyLine=getLinedataIfSouceWithDiffSign(awayLinesForMoneyLineMap);	
			}else if(avgAwayLineForMoneyLine !=null){
				avgAwayLineForMoneyLine=assignSign(avgAwayLineForMoneyLine, awayLinesForMoneyLineMap);
			}
			
			excludeBaseOnsign(homeLinesForMoneyLineMap,"homeLineMoneyLine");
			excludeBaseOnStandardDeviation(homeLinesForMoneyLineMap,gameLineRulesConf.getStandardDeviationMultiplier());
			avgHomeLineForMoneyLine=calculateAverage(homeLinesForMoneyLineMap);
			if(avgHomeLineForMoneyLine ==null && homeLinesForMoneyLineMap !=null && homeLinesForMoneyLineMap.size()==2){
				avgHomeLineForMoneyLine=getLinedataIfSouceWithDiffSign(homeLinesForMoneyLineMap);	
		}else if(avgHomeLineForMoneyLine !=null){
			avgHomeLineForMoneyLine=assignSign(avgHomeLineForMoneyLine, homeLinesForMoneyLineMap);
		}
			
			// A money line is produced only when both sides yield an average.
			if(avgHomeLineForMoneyLine !=null && avgAwayLineForMoneyLine !=null){
			// Example: home -150, away +130 give (150 + 130) / 2 = 140; home entries are mostly
			// negative, so -140; with pivot 100 and 10 added points it becomes -130, which rounds
			// to -130 and yields odds 100/130. Division by 2 always terminates, so this exact
			// divide cannot throw.
			avgMoneyLine=((avgHomeLineForMoneyLine.abs()).add(avgAwayLineForMoneyLine.abs())).divide(new BigDecimal(2));
			avgMoneyLine=assignSign(avgMoneyLine,homeLinesForMoneyLineMap);
			avgMoneyLine= calculateLinesValues(avgMoneyLine,true,gameLineRulesConf);
			// Adjusted money lines with absolute value 99 or less are discarded, leaving money
			// line and odds unset on the interim.
			if(avgMoneyLine.abs().compareTo(new BigDecimal(99))>0){
				avgMoneyLine = roundingMoneyLine(avgMoneyLine);
				interim.setMoneyLine(avgMoneyLine.intValue());
				prepareOddsFromMoneyLine(interim);
				}
			}
			
			
			// Zero totals are excluded here because the type is not "spread"; the configured min
			// and max then bound what remains.
			excludeBaseOnsign(overUnderLinesMap,"overUnder");
			excludeBaseOnStandardDeviation(overUnderLinesMap,gameLineRulesConf.getStandardDeviationMultiplier());
			excludeBaseOnMinMaxValue(overUnderLinesMap,gameLineRulesConf.getMinimumOverUnder(),gameLineRulesConf.getMaximumOverUnder());
			BigDecimal avgOverUnder = calculateAverage(overUnderLinesMap);
			// Example: {44.5, 45} averages 44.75, and .75 rounds up to 45; an empty map yields
			// null, which is still set on the interim.
			avgOverUnder = roundingOverUnder(avgOverUnder);
			interim.setOverUnder(avgOverUnder);
			
			
			//end calc
		}
	}
	
	/**
	 * Returns the away spread of the most recent full-game entry, or null when the source has no
	 * point spreads or none for the full game.
	 */
	private BigDecimal getAwaySpreadDataFromSources(Lines line){
		
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal awaySpreads = null,latestAwaySpreads= null;
		String gameSegment =null;
		if(null != line.getPointSpreads() && line.getPointSpreads().size() !=0)
		{
			for(PointSpreads  pointSpread: line.getPointSpreads())
			{
				gameSegment = pointSpread.getPointSpread().getGameSegment();
				// Only full-game segments count; other segments are ignored entirely.
				if(GameSegmentType.toGameSegmentType(gameSegment)==GameSegmentType.FULL)
				{
					
					asOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					if(latestAsOfTime==null)
					latestAsOfTime=new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					
					// The first full-game entry always qualifies because latestAsOfTime starts
					// equal to it; on equal timestamps the later entry in the list wins.
					if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime))
					{
						awaySpreads=pointSpread.getPointSpread().getAwaySpread();
						latestAwaySpreads=awaySpreads;
						latestAsOfTime=asOfTime;
					}
				}
			}
			
			
			return latestAwaySpreads;
		}
		
		return null;
		
	}
	
	
	/**
	 * Uses the same latest full-game selection as the away version but returns the home spread.
	 */
	private BigDecimal getHomeSpreadDataFromSources(Lines line){
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal  latestHomeSpreads= null;
		String gameSegment =null;
		if(null != line.getPointSpreads() && line.getPointSpreads().size() !=0)
		{
			for(PointSpreads  pointSpread: line.getPointSpreads())
			{
				gameSegment = pointSpread.getPointSpread().getGameSegment();
				if(GameSegmentType.toGameSegmentType(gameSegment)==GameSegmentType.FULL)
				{
					asOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					if(latestAsOfTime==null)
						latestAsOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					
					
					if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime))
					{
						latestHomeSpreads=pointSpread.getPointSpread().getHomeSpread();
						latestAsOfTime=asOfTime;
					}
				}
			}
			return latestHomeSpreads;
		}
		
		return null;
		
	}
	
	
	/**
	 * type selects the away or home American price of the latest full-game money line,
	 * case-insensitively; any other type returns null.
	 */
	private BigDecimal getMoneyLineDataFromSources(String type,Lines line){
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal  latestMoneyLine= null;
		String gameSegment =null;
		if(null != line.getMoneyLines() && line.getMoneyLines().size() !=0)
		{
			for(MoneyLines  moneyLine: line.getMoneyLines())
			{
				gameSegment = moneyLine.getMoneyLine().getGameSegment();
				if(GameSegmentType.toGameSegmentType(gameSegment)==GameSegmentType.FULL)
				{
					asOfTime = new DateTime(moneyLine.getAsOfTime(),DateTimeZone.UTC);
					if(latestAsOfTime==null)
						latestAsOfTime=new DateTime(moneyLine.getAsOfTime(),DateTimeZone.UTC);
					if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime))
					{
						
						// Only the winning entry's price is read, so a newer entry always replaces
						// an older one's price.
						if(type.equalsIgnoreCase("away")){
							latestMoneyLine=moneyLine.getMoneyLine().getAwayLine().getAmerican();
						}else if(type.equalsIgnoreCase("home")){
							latestMoneyLine=moneyLine.getMoneyLine().getHomeLine().getAmerican();
						}
						latestAsOfTime=asOfTime;
					}
				}
					
			}
			
			return latestMoneyLine;
		}
		
		
		
		return null;
		
	}
	
	/**
	 * Returns the American price attached to the latest full-game point spread for the requested
	 * side, not the spread itself.
	 */
	private BigDecimal getSpreadDataFromSources(String type,Lines line){
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal  latestPointSpread= null;
		BigDecimal awayLine =null;
		BigDecimal homeLine =null;
		BigDecimal val=null;
		String gameSegment =null;
		if(null != line.getPointSpreads() && line.getPointSpreads().size() !=0)
		{
			for(PointSpreads  pointSpread: line.getPointSpreads())
			{
				gameSegment = pointSpread.getPointSpread().getGameSegment();
				if(GameSegmentType.toGameSegmentType(gameSegment)==GameSegmentType.FULL)
				{
					awayLine =pointSpread.getPointSpread().getAwayLine().getAmerican();
					homeLine =pointSpread.getPointSpread().getHomeLine().getAmerican();
					val = awayLine.abs() .subtract(homeLine.abs() );	
					
					asOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					if(latestAsOfTime==null)
						latestAsOfTime=new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					
					// Same rule as the other extractors: the newest asOfTime wins and ties go to
					// the later entry.
					if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime))
					{
						if(type.equalsIgnoreCase("away")){
							latestPointSpread=pointSpread.getPointSpread().getAwayLine().getAmerican();
						}else if(type.equalsIgnoreCase("home")){
							latestPointSpread=pointSpread.getPointSpread().getHomeLine().getAmerican();
						}
						latestAsOfTime=asOfTime;
					}
				}
				
			}
			return latestPointSpread;
		}
		
		return null;
		
	}
	
	private BigDecimal getOverUnderDataFromSources(Lines line){
		
		//can be multiple over/unders for each line, get the latest
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal  latestOverUnder= null;
		String gameSegment =null;
		if(null != line.getOverUnders() && line.getOverUnders().size() !=0)
		{
			for(OverUnders  overUnder: line.getOverUnders())
			{
				// The full-game filter is applied before the timestamp comparison, so partial-game
				// totals never compete with full-game ones.
				gameSegment = overUnder.getOverUnder().getGameSegment();
				if(GameSegmentType.toGameSegmentType(gameSegment)==GameSegmentType.FULL)
				{
					asOfTime = new DateTime(overUnder.getAsOfTime(),DateTimeZone.UTC);
					if(latestAsOfTime==null)
						latestAsOfTime=new DateTime(overUnder.getAsOfTime(),DateTimeZone.UTC);
					
					if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime))
					{
						latestOverUnder=overUnder.getOverUnder().getOverUnder();
						latestAsOfTime=asOfTime;
					}
				}
				
			}
			return latestOverUnder;
		}
		
		return null;
		
	}
	
	private void addNeSignToMap(Map<String,Integer> neSignCountMap,String key){
		int sum =0;
		if(neSignCountMap.containsKey(key))
		{
			sum = neSignCountMap.get(key)+1;
		}
		else
			sum=1;
		
		neSignCountMap.put(key,sum);
	}
	
	private BigDecimal calculateAverage(List<BigDecimal>lines)
	{
		
			if(lines.size()>0){
				BigDecimal sum = new BigDecimal(BigInteger.ZERO);
				for(BigDecimal  line: lines)
				sum	 = sum.add(line.abs());
				if(sum.compareTo(BigDecimal.ZERO)!=0){
					return sum.divide(new BigDecimal(lines.size()), 2,RoundingMode.CEILING);
				}
			}
		
		return null;
		
	}
	
	private BigDecimal calculateAverage(Map<String,BigDecimal>lineMap)
	{
			if(null != lineMap && lineMap.size()>0 ){
				BigDecimal sum = new BigDecimal(BigInteger.ZERO);
				for(Entry<String, BigDecimal> entry : lineMap.entrySet())
				sum	 = sum.add(entry.getValue().abs());
				if(sum.compareTo(BigDecimal.ZERO)!=0){
					return sum.divide(new BigDecimal(lineMap.size()), 2,RoundingMode.CEILING);
				}
			}
		
		return null;
		
	}
	
	private BigDecimal calculateSpreadAverage(Map<String,BigDecimal>lineMap)
	{
			if(null != lineMap && lineMap.size()>0 ){
				BigDecimal sum = new BigDecimal(BigInteger.ZERO);
				for(Entry<String, BigDecimal> entry : lineMap.entrySet()){
					sum	 = sum.add(entry.getValue());
				
				}
				if(sum.compareTo(BigDecimal.ZERO)!=0){
					return sum.divide(new BigDecimal(lineMap.size()), 2,RoundingMode.CEILING);
				}
			}
		
		return null;
		
	}
	
	private BigDecimal assignSign(BigDecimal value,int noOfTimesNe,int totalSize,String valueType,Map<String,Integer> sourceWiseSign)
	{
		if(noOfTimesNe==(totalSize -noOfTimesNe))
		{
			if(sourceWiseSign.containsKey(valueType+"_"+SportBookSources.BOVADA.name().toLowerCase())){
				value=value.abs().multiply(new BigDecimal(sourceWiseSign.get(valueType+"_"+SportBookSources.BOVADA.name().toLowerCase()).intValue()));
			}else if(sourceWiseSign.containsKey(valueType+"_"+SportBookSources.BETONLINE.name().toLowerCase())){
				value=value.abs().multiply(new BigDecimal(sourceWiseSign.get(valueType+"_"+SportBookSources.BETONLINE.name().toLowerCase()).intValue()));
			}else if(sourceWiseSign.containsKey(valueType+"_"+SportBookSources.SPORT888.name().toLowerCase())){
				value=value.abs().multiply(new BigDecimal(sourceWiseSign.get(valueType+"_"+SportBookSources.SPORT888.name().toLowerCase()).intValue()));
			}
		}
		else if(noOfTimesNe> (totalSize -noOfTimesNe))
		{
			value= value.multiply(new BigDecimal(-1));
		}
		return value;
		
	}
	
	/**
	 * Converts the stored money line into a fraction: +150 gives 150/100, -130 gives 100/130, and
	 * 0 gives 100/100.
	 */
	private SportsEventInterMediator  prepareOddsFromMoneyLine(SportsEventInterMediator event)
	  {
		 
		  long moneyLine = event.getMoneyLine().intValue();
		  if(moneyLine ==0){
			  event.setOddsNumerator(100);
			  event.setOddsDenominator(100);
			  
		  }
		  else if(moneyLine >99){
			  event.setOddsNumerator((int)moneyLine);
			  event.setOddsDenominator(100);
		  }
		  else{
			  event.setOddsNumerator(100);
			  event.setOddsDenominator((int)Math.abs(moneyLine));
		  }
		  
		  
		  return event;
	  }
	
	
	
	private BigDecimal rounding(BigDecimal value)
	{
		if(null != value){
			
			 int intVal=value.abs().intValue();
			  BigDecimal decimalPoints=value.abs().subtract(new BigDecimal(intVal));
			  
			  if (decimalPoints.compareTo(new BigDecimal(0.50))==0) 
			  {
				  return value;
			  }
			  else if(decimalPoints.compareTo(new BigDecimal(0.50))<0)
			  {
				  return value.setScale(0, RoundingMode.DOWN);
			  }
			  else
			  {
				  return value.setScale(0, RoundingMode.UP);
			  }
			  
		}
		
		return null;
		
	}
	/**
	 * Rounds to the nearest multiple of 5 by the last digit of the absolute value, then restores
	 * the original sign: -113.4 has remainder 3.4 and becomes -115, 118 has remainder 8 and
	 * becomes 120, 101.5 has remainder 1.5 and becomes 100.
	 */
	private BigDecimal roundingSpreadHomeLine(BigDecimal value)
	{
		boolean isPositive=false;
		BigDecimal returnVal=null;
		if(value.compareTo(new BigDecimal(BigInteger.ZERO))>0){
			isPositive=true;
		}
		
		if(null != value){
			 BigDecimal division = new BigDecimal(10);
			 // remainder keeps the fractional part, so 102.3 gives 2.3 and falls in the round-down
			 // band.
			 BigDecimal remainder = value.abs().remainder(division);
			 
			 
			 if(remainder.compareTo(new BigDecimal(BigInteger.ZERO))==0){
				 returnVal = value.abs();
			 }else if(remainder.compareTo(new BigDecimal(2.49))<=0){
				 returnVal = value.abs().subtract(remainder);
			 }else if(remainder.compareTo(new BigDecimal(2.49))==1 && remainder.compareTo(new BigDecimal(7.49))<=0){
				 returnVal = value.abs().subtract(remainder);
				 returnVal=returnVal.add(new BigDecimal(5));
			 }else if(remainder.compareTo(new BigDecimal(7.49))==1){
				 returnVal = value.abs().subtract(remainder);
				 returnVal=returnVal.add(new BigDecimal(10));
			 }
			 
			// The sign is taken from the input, so a zero input comes back as zero.
			if(isPositive){
				 return returnVal.abs();
			 }else{
				 
				 return returnVal.abs().multiply(new BigDecimal(-1));
			 }

		}
		
		return null;
		
		
		
	}
	
	/**
	 * Applies the same nearest-5 rule as roundingSpreadHomeLine to the money line: -137 has
	 * remainder 7 and becomes -135.
	 */
	private BigDecimal roundingMoneyLine(BigDecimal value)
	{
		boolean isPositive=false;
		BigDecimal returnVal=null;
		if(value.compareTo(new BigDecimal(BigInteger.ZERO))>0){
			isPositive=true;
		}
		
		if(null != value){
			 BigDecimal division = new BigDecimal(10);
			 BigDecimal remainder = value.abs().remainder(division);
			 
			 
			 if(remainder.compareTo(new BigDecimal(BigInteger.ZERO))==0){
				 returnVal = value.abs();
			 }else if(remainder.compareTo(new BigDecimal(2.49))<=0){
				 returnVal = value.abs().subtract(remainder);
			 }else if(remainder.compareTo(new BigDecimal(2.49))==1 && remainder.compareTo(new BigDecimal(7.49))<=0){
				 returnVal = value.abs().subtract(remainder);
				 returnVal=returnVal.add(new BigDecimal(5));
			 }else if(remainder.compareTo(new BigDecimal(7.49))==1){
				 returnVal = value.abs().subtract(remainder);
				 returnVal=returnVal.add(new BigDecimal(10));
			 }
			 
			if(isPositive){
				 return returnVal.abs();
			 }else{
				 
				 return returnVal.abs().multiply(new BigDecimal(-1));
			 }

		}
		
		return null;
		
	}
	
	/**
	 * Rounds the absolute value to the nearest half point and drops the sign: fractions below .25
	 * go down, .25 up to .75 become .5, .75 and above go up, so 47.3 gives 47.5 and 47.2 gives 47.
	 */
	private BigDecimal roundingOverUnder(BigDecimal value)
	  {
		  
		if(null != value){
			
			 int intVal=value.abs().intValue();
			  BigDecimal decimalPoints=value.abs().subtract(new BigDecimal(intVal));
			  
			  // decimalPoints is the fraction of the absolute value, always between 0 and 1.
			  if(decimalPoints.compareTo(new BigDecimal(0.25))<0) 
			  {
				  return new BigDecimal(intVal);
			  }
			  else if((decimalPoints.compareTo(new BigDecimal(0.25))>=0) && decimalPoints.compareTo(new BigDecimal(0.75))<0)
			  {
				  return (new BigDecimal(intVal)).add(new BigDecimal(0.5));
			  }
			  else if(decimalPoints.compareTo(new BigDecimal(0.75))>=0)
			  {
				  return (new BigDecimal(intVal)).add(new BigDecimal(1));
			  }
			  
		}
		
		return null;
		
		
	}
	
	/**
	 * Same quarter-point bands as roundingOverUnder but keeps the sign of the input, e.g. -6.8
	 * becomes -7 and 2.2 becomes 2.
	 */
	private BigDecimal roundingHomeSpread(BigDecimal value)
	  {
		  boolean isPositive=false;
		  BigDecimal returnVal=null;
		  if(value.compareTo(new BigDecimal(BigInteger.ZERO))>0){
			  isPositive=true;
		  }
		  
		 if(null != value){
				
				 int intVal=value.abs().intValue();
				  BigDecimal decimalPoints=value.abs().subtract(new BigDecimal(intVal));
				  
				  if(decimalPoints.compareTo(new BigDecimal(0.25))<0) 
				  {
					  
					  returnVal = (new BigDecimal(intVal));
				  }
				  else if((decimalPoints.compareTo(new BigDecimal(0.25))>=0) && decimalPoints.compareTo(new BigDecimal(0.75))<0)
				  {
					  returnVal = (new BigDecimal(intVal)).add(new BigDecimal(0.5));
				  }
				  else if(decimalPoints.compareTo(new BigDecimal(0.75))>=0)
				  {
					  returnVal = (new BigDecimal(intVal)).add(new BigDecimal(1));
				  }
				 
				 if(isPositive){
					 return returnVal.abs();
				 }else{
					 
					 return returnVal.abs().multiply(new BigDecimal(-1));
				 }

			}
			
			return null;
		
	}
	

	/**
	 * Shifts a line by configured points; values in [-(pivot + add - 1), -pivot] jump across to
	 * the positive side. With pivot 100 and add 10: -105 gives -105 + 100 + 110 = 105, -120 gives
	 * -110, and 115 gives 125.
	 */
	private BigDecimal calculateLinesValues(BigDecimal value,boolean isMoneyLine,GameLineRulesConfig gameLineRulesConf)
	{

		int linePivotPoints = gameLineRulesConf.getLinePivotPoints();
		int addXpointsToMoneyLine=0;
		int addXpointsToSpreadHomeLine=0;
		
		if(isMoneyLine){
			addXpointsToMoneyLine=gameLineRulesConf.getAddXpointsToMoneyLine();
			// isMoneyLine only chooses which added-points setting applies; the arithmetic is the
			// same for both kinds.
			int rangeMin=(linePivotPoints + addXpointsToMoneyLine -1)*-1;
			int rangeMax=linePivotPoints * -1;
			if(value.compareTo(new BigDecimal(rangeMin)) >-1 && value.compareTo(new BigDecimal(rangeMax)) <1  ){
				value = value.add(new BigDecimal(linePivotPoints)).add(new BigDecimal(linePivotPoints + addXpointsToMoneyLine));
			}else{
				value = value.add(new BigDecimal(addXpointsToMoneyLine));
			}
		}else{
			addXpointsToSpreadHomeLine=gameLineRulesConf.getAddXpointsToSpreadHomeLine();
			int rangeMin=(linePivotPoints + addXpointsToSpreadHomeLine -1)*-1;
			int rangeMax=linePivotPoints * -1;
			if(value.compareTo(new BigDecimal(rangeMin)) >-1 && value.compareTo(new BigDecimal(rangeMax)) <1  ){
				value = value.add(new BigDecimal(linePivotPoints)).add(new BigDecimal(linePivotPoints + addXpointsToSpreadHomeLine));
			}else{
				
				value = value.add(new BigDecimal(addXpointsToSpreadHomeLine));
			}
		}
		
		 
		 
		 return value;
		 
	}
	
	/**
	 * Returns the magnitude of value with the sign held by most entries in lineMap, ignoring
	 * zeros; a null or empty map returns value unchanged.
	 */
	private BigDecimal assignSign(BigDecimal value,Map<String,BigDecimal> lineMap)
	{
		int size=0;
		int noOfTimesPositive=0;
		int noOfTimesNegative=0;
		if(null != lineMap && lineMap.size() > 0){
			
			size=lineMap.size();
			for(Entry<String, BigDecimal> entry: lineMap.entrySet())
			{
				if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO))>0)
				{
					noOfTimesPositive=noOfTimesPositive+1;
				}
				else if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO))<0)
				{
					noOfTimesNegative=noOfTimesNegative+1;
				}
			}
			
			// Example: {+110, +105, -120} has two positives, so the result is positive.
			if(noOfTimesPositive > noOfTimesNegative)
			{
				return value.abs();
				
			}
			else if(noOfTimesNegative > noOfTimesPositive)
			{
				return value.abs().multiply(new BigDecimal(-1));
			}
			else
			{
				// tie: take the sign of the preferred source
				boolean ispositive=false;
				
				// On a tie, the first present source in the order BOVADA, BETONLINE, SPORT888
				// decides the sign; if none of them is present the value keeps its own sign.
				if(lineMap.containsKey(SportBookSources.BOVADA.name().toLowerCase()))
				{
					ispositive=lineMap.get(SportBookSources.BOVADA.name().toLowerCase()).compareTo(new BigDecimal(BigInteger.ZERO))>0;
				}
				else if(lineMap.containsKey(SportBookSources.BETONLINE.name().toLowerCase()))
				{
					ispositive=lineMap.get(SportBookSources.BETONLINE.name().toLowerCase()).compareTo(new BigDecimal(BigInteger.ZERO))>0;
				}
				else if(lineMap.containsKey(SportBookSources.SPORT888.name().toLowerCase()))
				{
					ispositive=lineMap.get(SportBookSources.SPORT888.name().toLowerCase()).compareTo(new BigDecimal(BigInteger.ZERO))>0;
				}
				else
					return value;
				
				if(ispositive)
					return value.abs();
				else
					return value.abs().multiply(new BigDecimal(-1));
			}
		}
		
		return value;
		
	}
	
	/**
	 * Expects every away key to exist in homeLineMap, which the paired puts in
	 * setLinesDataOfAllSources guarantee.
	 */
	private void excludeSpreadHomeLineBaseOnRangeAndMaxLimit(Map<String, BigDecimal> awayLineMap,Map<String, BigDecimal> homeLineMap,BigDecimal spreadMaxOutlierRangLimit){
		
		Set<String> excludeKeySet = new HashSet<>();
		Iterator<Map.Entry<String,BigDecimal>> it = awayLineMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, BigDecimal> entry=it.next();
			BigDecimal awayLine=entry.getValue();
			BigDecimal homeLine=homeLineMap.get(entry.getKey());
			BigDecimal val = awayLine.abs() .subtract(homeLine.abs() );	
			
			// Both prices must be strictly above the limit; compareTo == 1 excludes a value equal
			// to the limit.
			if(awayLine.compareTo(spreadMaxOutlierRangLimit)==1 && homeLine.compareTo(spreadMaxOutlierRangLimit)==1 ){
				excludeKeySet.add(entry.getKey());
			}
		
			
		}
		
		// Removing from both maps keeps the away and home key sets aligned after the exclusion.
		if(null != excludeKeySet && excludeKeySet.size()>0){
			awayLineMap.keySet().removeAll(excludeKeySet);
			homeLineMap.keySet().removeAll(excludeKeySet);
		}
		
	}
	
	/**
	 * Drops a source from both money line maps when either side's price is strictly above the
	 * limit.
	 */
	private void excludeMoneyLineBaseOnRangeAndMaxLimit(Map<String, BigDecimal> awayLineMap,Map<String, BigDecimal> homeLineMap,BigDecimal moneyLineAndMaxOutlierRangLimit){
		
		Set<String> excludeKeySet = new HashSet<>();
		Iterator<Map.Entry<String,BigDecimal>> it = awayLineMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, BigDecimal> entry=it.next();
			BigDecimal awayLine=entry.getValue();
			BigDecimal homeLine=homeLineMap.get(entry.getKey());
			BigDecimal val = awayLine.abs() .subtract(homeLine.abs() );	
			
			if(awayLine.compareTo(moneyLineAndMaxOutlierRangLimit)==1 || homeLine.compareTo(moneyLineAndMaxOutlierRangLimit)==1 ){
				excludeKeySet.add(entry.getKey());
			}
			
		}
		if(null != excludeKeySet && excludeKeySet.size()>0){
			awayLineMap.keySet().removeAll(excludeKeySet);
			homeLineMap.keySet().removeAll(excludeKeySet);
		}
	}
	
	
	/**
	 * Removes zero values (except for type "spread") and every entry whose sign is in the
	 * minority; a tie between positive and negative counts keeps both signs.
	 */
	private void excludeBaseOnsign(Map<String, BigDecimal> lineMap ,String type)
	{
		int noOfTimesPositive=0;
		int noOfTimesNegative=0;
		Set<String> excludeKeySet = new HashSet<>();;
	
		if(null != lineMap )
		{
			excludeKeySet = new HashSet<>();
			Iterator<Map.Entry<String,BigDecimal>> it = lineMap.entrySet().iterator();
			while(it.hasNext()){
				Entry<String, BigDecimal> entry=it.next();
				if(null!=entry.getValue()){
					// Zero entries are excluded but not counted, so they never affect which sign
					// is the majority.
					if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO))==0){
						if(!type.equalsIgnoreCase("spread")){
							excludeKeySet.add(entry.getKey());
						}
					}else if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO))>0)
					{
						noOfTimesPositive=noOfTimesPositive+1;
					}
					else if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO))<0)
					{
						noOfTimesNegative=noOfTimesNegative+1;
					}
				}
				
			}
			
			// Runs as a second pass because the majority is only known once all values are
			// counted; removal happens after iteration to avoid modifying the map mid-loop.
			Iterator<Map.Entry<String,BigDecimal>> itExclude = lineMap.entrySet().iterator();
			while(itExclude.hasNext()){
				Entry<String, BigDecimal> entry=itExclude.next();
				if(noOfTimesPositive > noOfTimesNegative){
					if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO))<0){
						excludeKeySet.add(entry.getKey());
					}
					
				}else if(noOfTimesPositive < noOfTimesNegative){
					if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO))>0){
						excludeKeySet.add(entry.getKey());
					}
				}
			}
			
			if(null != excludeKeySet && excludeKeySet.size()>0){
				lineMap.keySet().removeAll(excludeKeySet);
			}

		}
			
		
	}
	
	
/**
 * Mean and deviation are computed once from the whole map before anything is removed. Example with
 * multiplier 1: {-3, -3.5, -10} gives mean -5.5 and deviation about 3.905, so the bounds are about
 * -9.405 and -1.595 and -10 is removed.
 */
private void excludeBaseOnStandardDeviation(Map<String, BigDecimal> lineMap,BigDecimal standardDeviationMultiplier)
	{
		BigDecimal standardDeviation=findStandardDeviation(lineMap);
		BigDecimal mean=findMean(lineMap);
		BigDecimal minRange =new BigDecimal(0);
		BigDecimal maxRange =new BigDecimal(0);
		BigDecimal value = new BigDecimal(0);
		
		BigDecimal lastValue = null;
		Set<String> excludeKeySet = new HashSet<String>();
		boolean allValEquals = true;
		// Stops at the first value that differs from its predecessor; if none differs, the map is
		// left as is.
		for(Map.Entry<String, BigDecimal> entry:lineMap.entrySet()){
			if(allValEquals){
				if(lastValue==null){
					lastValue=entry.getValue();
				}else if(entry.getValue().compareTo(lastValue)!=0){
					allValEquals=false;
					break;
				}
			}
			
			lastValue=entry.getValue();
		}
		
		
		// keep only values strictly inside mean +/- multiplier * standard deviation
		if(lineMap.size()>=3 && allValEquals==false){
		// Needs at least three values that are not all equal; a zero deviation also disables
		// exclusion, and values exactly on a bound are removed.
		Iterator<Map.Entry<String,BigDecimal>> it = lineMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, BigDecimal> entry=it.next();
			// The bounds do not depend on the entry, so they come out the same on every pass.
			if(null!=entry.getValue() && standardDeviation.compareTo(BigDecimal.ZERO)>0){
				minRange=(mean.subtract(standardDeviation.multiply(standardDeviationMultiplier))).setScale(7, RoundingMode.CEILING);
				maxRange=(mean.add(standardDeviation.multiply(standardDeviationMultiplier))).setScale(7, RoundingMode.CEILING);
				value=entry.getValue();
				
				if(value.compareTo(minRange)>0 && value.compareTo(maxRange)<0)
				{
					continue;
				}
				else
				{
					excludeKeySet.add(entry.getKey());
				}
			}
		}
		if(null != excludeKeySet && excludeKeySet.size()>0){
			lineMap.keySet().removeAll(excludeKeySet);
		}
		}
		
		
	}


/**
 * Removes values strictly below minValue or strictly above maxValue; a null bound disables that
 * side and values equal to a bound stay.
 */
private void excludeBaseOnMinMaxValue(Map<String, BigDecimal> lineMap,BigDecimal minValue,BigDecimal maxValue)
{

	Set<String> excludeKeySet= new HashSet<String>() ;


	if(null != lineMap && lineMap.size()>0)
	{
		excludeKeySet = new HashSet<String>();
		Iterator<Map.Entry<String,BigDecimal>> it = lineMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, BigDecimal> entry=it.next();
			if(null!=entry.getValue()){
				// Both checks can add the same key; the set keeps it once.
				if(null !=minValue && entry.getValue().compareTo(minValue)==-1)
				{
					excludeKeySet.add(entry.getKey());
				}
				if(null !=maxValue && entry.getValue().compareTo(maxValue)==1)
				{
					excludeKeySet.add(entry.getKey());
				}
			
		}
	
	
		
	}
	if(null != excludeKeySet && excludeKeySet.size()>0){
		lineMap.keySet().removeAll(excludeKeySet);
	}
	}
	
	


}



/**
 * For sport abbreviation MLB, only spreads exactly equal to minValue or maxValue are kept; for
 * other sports the inclusive min/max range applies as in excludeBaseOnMinMaxValue.
 */
private void excludeSpreadBaseOnMinMaxValue(Map<String, BigDecimal> lineMap,BigDecimal minValue,BigDecimal maxValue,Sport sport)
	{
	
		Set<String> excludeKeySet= new HashSet<String>() ;


		if(null != lineMap && lineMap.size()>0)
		{
			excludeKeySet = new HashSet<String>();
			Iterator<Map.Entry<String,BigDecimal>> it = lineMap.entrySet().iterator();
			while(it.hasNext()){
				Entry<String, BigDecimal> entry=it.next();
				if(null!=entry.getValue()){
					// The sport check is repeated for every entry but its result is the same
					// within one call.
					if(sport.getAbbreviation().equalsIgnoreCase("MLB")){
						if(!(entry.getValue().compareTo(minValue)==0)  && !(entry.getValue().compareTo(maxValue)==0)){
							excludeKeySet.add(entry.getKey());
						}
						
					}else{
						if(null !=minValue && entry.getValue().compareTo(minValue)==-1)
						{
							excludeKeySet.add(entry.getKey());
						}
						if(null !=maxValue && entry.getValue().compareTo(maxValue)==1)
						{
							excludeKeySet.add(entry.getKey());
						}
					}
					
			}

		}
		if(null != excludeKeySet && excludeKeySet.size()>0){
			lineMap.keySet().removeAll(excludeKeySet);
		}
		}
		

		
	
	}

	
	
	/**
	 * When the signed values sum to zero, e.g. +110 and -110, returns the preferred source's value
	 * (BOVADA, then BETONLINE, then SPORT888); otherwise or without those sources returns null.
	 */
	private BigDecimal getLinedataIfSouceWithDiffSign(Map<String, BigDecimal> lineMap){
		
		if(lineMap !=null){
			BigDecimal sum = new BigDecimal(BigInteger.ZERO);
			for(Entry<String, BigDecimal> entry : lineMap.entrySet())
			{
				 sum =sum.add(entry.getValue());
			}
			// A null result here leaves the caller's average null, so no spread home line or money
			// line side is produced.
			if(sum.compareTo(BigDecimal.ZERO)==0){
				if(lineMap.containsKey(SportBookSources.BOVADA.name().toLowerCase()))
				{
					return lineMap.get(SportBookSources.BOVADA.name().toLowerCase());
				}
				else if(lineMap.containsKey(SportBookSources.BETONLINE.name().toLowerCase()))
				{
					return lineMap.get(SportBookSources.BETONLINE.name().toLowerCase());
				}
				else if(lineMap.containsKey(SportBookSources.SPORT888.name().toLowerCase()))
				{
					return lineMap.get(SportBookSources.SPORT888.name().toLowerCase());
				}
			}
		}
		
		return null;
	}
	/**
	 * Works on a copy, so the caller's over/under map is not changed; eligible when at least one
	 * source survives the sign, deviation and ratio checks.
	 */
	private boolean checkOverUnderEligibleForPublish(Map<String, BigDecimal> lineMap,BigDecimal standardDeviationMultiplier,int allowOverUnderRation)
	{
		// A shallow copy is enough because removal only changes this map's keys, not the
		// BigDecimal values it shares with the original.
		Map<String, BigDecimal> map =new HashMap<>();
				map.putAll(lineMap);
		excludeBaseOnsign(map,"overUnder");
		excludeBaseOnStandardDeviation(map,standardDeviationMultiplier);
		excludeOverUnderBaseonRatio(map, allowOverUnderRation);
		if(map !=null && map.size()>0){
			return true;
		}
		
		return false;
		
		
	}
	
	/**
	 * All-or-nothing: if any value exceeds the smallest value times the ratio, the whole map is
	 * cleared. Example with ratio 2: {20, 45} has 45 > 40, so the map is emptied and over/under is
	 * ineligible.
	 */
	private void excludeOverUnderBaseonRatio(Map<String, BigDecimal> lineMap,int allowOverUnderRation)
	{
		if(null != lineMap && lineMap.size()>0){
			BigDecimal minVal=null;
			boolean isEligibleForpublish=true;
			Iterator<Map.Entry<String,BigDecimal>> it = lineMap.entrySet().iterator();
			while(it.hasNext()){
				Entry<String, BigDecimal> entry=it.next();
				if(minVal==null){
					minVal=entry.getValue();
				}
				
				if(minVal.compareTo(entry.getValue())>0	){
					minVal=entry.getValue();
				}
			}
			
			Iterator<Map.Entry<String,BigDecimal>> itExclude = lineMap.entrySet().iterator();
			while(itExclude.hasNext()){
				Entry<String, BigDecimal> entry=itExclude.next();
				// The comparison is strict, so a value exactly equal to min times ratio passes.
				if(entry.getValue().compareTo((minVal.multiply(new BigDecimal(allowOverUnderRation))))>0){
					isEligibleForpublish=false;
				}
				
			}
			
			// Clearing, rather than removing single entries, is what makes
			// checkOverUnderEligibleForPublish return false.
			if(!isEligibleForpublish){
				lineMap.clear();
			}
			
		}
	}

	//region Standard Deviation
	
	
	public  BigDecimal findStandardDeviation(Map<String, BigDecimal> lineMap)
	{
		// Sample standard deviation (divides by n - 1) rounded up to 7 places; one entry, a zero
		// signed sum such as {+1.5, -1.5, 0}, or a zero mean all give 0, which turns off
		// deviation-based exclusion.
		BigDecimal sum=new BigDecimal(0);
		BigDecimal standardDeviation=new BigDecimal(0);
		BigDecimal standardDeviationSum=new BigDecimal(0);
		BigDecimal mean=new BigDecimal(0);
		BigDecimal valWithPow = new BigDecimal(0);
		
		if(lineMap.size()>0)
		{
			
			for(Entry<String, BigDecimal> entry : lineMap.entrySet())
			{
				 sum =sum.add(entry.getValue());
			}

			mean=findMean(lineMap);
			// The sum is signed, so positive and negative values can cancel.
			if(sum.compareTo(BigDecimal.ZERO)!=0)
			{
				mean = findMean(lineMap);
				
				if(mean.compareTo(BigDecimal.ZERO)==0){
					return new BigDecimal(0);
				}

				for(Entry<String, BigDecimal> entry : lineMap.entrySet())
				{
					valWithPow=(entry.getValue().subtract(mean)).pow(2);
					standardDeviationSum	 = standardDeviationSum.add(valWithPow );
				}
				
				
				if(standardDeviationSum.compareTo(BigDecimal.ZERO)!=0 && lineMap.size()>1){
					// DECIMAL128 keeps the variance precise, but the square root goes through
					// double, so only about 15 to 17 significant digits survive before the 7-place
					// rounding.
					standardDeviation=standardDeviationSum.divide(new BigDecimal(lineMap.size()-1 ), MathContext.DECIMAL128);
					standardDeviation=(new BigDecimal(Math.sqrt(standardDeviation.doubleValue())).setScale(7, RoundingMode.CEILING)); 
				}
			}
			else{
				return new BigDecimal(0);
			}
			
			
		}
		return standardDeviation;
	}

	
	
	/**
	 * Signed arithmetic mean, rounded toward positive infinity at 7 places; an empty map or a zero
	 * sum returns 0.
	 */
	public  BigDecimal findMean(Map<String, BigDecimal> lineMap)
	{
		BigDecimal sum=new BigDecimal(0);
		BigDecimal mean=new BigDecimal(0);
		
		if(lineMap.size()>0)
		{
		
			for(Entry<String, BigDecimal> entry : lineMap.entrySet())
			{
				 sum =sum.add(entry.getValue());
			}
			
			if(sum.compareTo(BigDecimal.ZERO)!=0)
			{
				 // Example: {-3, -3.5, -10} sums to -16.5 and gives -5.5000000.
				 mean = sum.divide(new BigDecimal(lineMap.size()), 7,RoundingMode.CEILING);
				
				 
			}

			
		}
		return mean;
	}
	
	//endregion
	
	

	private String getSourseWiseGamelineDetails(int apiGameId,
											  	Map<String, BigDecimal> awaySpreadsMap,
			  									Map<String, BigDecimal> homeSpreadsMap, 
			  									Map<String, BigDecimal> awayLinesForSpreadMap, 
			  									Map<String, BigDecimal> homeLinesForSpreadMap,
			  									Map<String, BigDecimal> awayLinesForMoneyLineMap, 
			  									Map<String, BigDecimal> homeLinesForMoneyLineMap, 
			  									Map<String, BigDecimal> overUnderLinesMap, 
			  									EligibleForPublish eligile,
			  									DateTime now
			  									)
	{
		// Builds the per-source snapshot with the eligibility flags and serializes it with
		// Jackson; on a serialization error the trace is printed and null is returned, so the
		// caller keeps the interim's previous value.
		String jsonStr=null;
		
		try {
			
			SourceWiseGameLineDetails sourceWiseGameLineDetails = new SourceWiseGameLineDetails();
			
				ObjectMapper mapper = new ObjectMapper();
				sourceWiseGameLineDetails =sourceWiseGameLineDetails.toGameLineSourceWiseDetails(apiGameId,awaySpreadsMap,
															homeSpreadsMap,
															awayLinesForSpreadMap, 
															homeLinesForSpreadMap,
															awayLinesForMoneyLineMap, 
															homeLinesForMoneyLineMap, 
															overUnderLinesMap, 
															eligile,
															now);
				// Serialization reads the maps as they are at call time, which is why the caller
				// invokes this before the exclusion steps.
				jsonStr = mapper.writeValueAsString(sourceWiseGameLineDetails);
			
		} catch (JsonProcessingException e) {
			
			e.printStackTrace();
		}

		return jsonStr;
	}
	
}
