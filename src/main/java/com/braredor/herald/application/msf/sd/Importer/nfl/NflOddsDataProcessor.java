/*
 * Turns a per-game odds feed that quotes several sportsbook sources into one consensus record per
 * game, then updates the matching stored record through ImportSportsEventInterimService. For each
 * game, processOddsData builds a SportsEventInterMediator. setLinesDataOfAllSources takes the
 * latest full-game value from each source into maps keyed by lowercased source name, and
 * serializes those raw maps to JSON. It then filters each map by majority sign, a
 * standard-deviation band and fixed limits, before averaging and rounding the survivors into
 * spread, money line, odds fraction and over/under. The filter helpers change the maps passed to
 * them, so the order of snapshot, filtering and averaging matters. Counts of received, updated and
 * skipped records go to the SportAPIDataStatics passed in.
 */
package com.braredor.herald.application.msf.sd.importer.nfl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.braredor.app.msf.sd.importer.model.SportBookSources;
import com.braredor.herald.application.importer.msf.custom.json.EligibleForPublish;
import com.braredor.herald.application.importer.msf.custom.json.SourceWiseGameLineDetails;
import com.braredor.herald.application.importer.msf.nfl.json.GameLines;
import com.braredor.herald.application.importer.msf.nfl.json.Lines;
import com.braredor.herald.application.importer.msf.nfl.json.MoneyLines;
import com.braredor.herald.application.importer.msf.nfl.json.NflOddsJsonBean;
import com.braredor.herald.application.importer.msf.nfl.json.OverUnders;
import com.braredor.herald.application.importer.msf.nfl.json.PointSpreads;
import com.braredor.herald.application.model.GameSegmentType;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsEventInterMediator;
import com.braredor.herald.application.service.ImportSportsEventInterimService;
import com.braredor.herald.sports.data.importer.config.NflConfiguration;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Holds no per-game state in fields; every map and interim object is local to one call, so the
 * only shared state is the injected service and the constant limits below.
 */
public class NflOddsDataProcessor {
	
	
	/**
	 * Injected service that finds the stored record for a game, reports whether it was already
	 * processed, detects changes and writes the new odds.
	 */
	@Inject
	ImportSportsEventInterimService importSportsEventInterimService;

	private static final BigDecimal standardDeviationMultiplier = new BigDecimal(1.05);
	
	/**
	 * Over/under ratio cap: if any source's total is more than 4 times the smallest total,
	 * excludeOverUnderBaseonRatio clears the whole map. For example, with {10, 44}, 44 > 40
	 * empties it.
	 */
	private static final int allowOverUnderRation = 4;
	
	/**
	 * Money-line cap: a source's pair is dropped when both its away and home prices are above
	 * 1500.
	 */
	private static final BigDecimal moneyLineAndMaxOutlierRangLimit = new BigDecimal(1500.0);
	
	private static final BigDecimal spreadMaxOutlierRangLimit = new BigDecimal(1000.0);
	
	/**
	 * Money-line gap limit: a source's pair is dropped when |away| minus |home| is greater than
	 * 60.
	 */
	private static final BigDecimal moneyLineOutlierAvgDiff = new BigDecimal(60.0);
	
	/**
	 * Largest spread magnitude accepted from a single source. The away reader uses this constant,
	 * and the home reader compares against the same value 40 written inline.
	 */
	private static final BigDecimal maximumHomeSpreadAllow = new BigDecimal(40);
	
	/**
	 * Upper bound for a source's over/under after sign and deviation filtering; values strictly
	 * above 60 are removed before averaging.
	 */
	private static final BigDecimal maximumOverUnder = new BigDecimal(60.0);

	/**
	 * Entry point for one feed payload. Every game line is counted, converted to an interim record
	 * and, when a stored record id is found, passed to UpdateGameLineOdds. The feed-level
	 * lastUpdatedOn is shared by all games in the payload.
	 */
	public void processOddsData (NflOddsJsonBean nflOddsJsonBean, Long apiProviderId, Long sportId, SportAPIDataStatics apiDataStatics, NflConfiguration nflConfiguration, DateTime now) {

		SportsEventInterMediator interim = null;

		List<GameLines> gameLines = nflOddsJsonBean.getGameLines();
		Long eventId = null;

		for (GameLines gameLine : gameLines) {
			// A fresh interim object per game, so no spread, money line or over/under from the
			// previous game can carry over into this one.
			interim = new SportsEventInterMediator();
			// 1. mark that record is received	
			apiDataStatics.markTotalRecords();
			// 2. Prepare interim object for all lines data
			prepareGameLineOdds ( interim, nflOddsJsonBean, gameLine, apiProviderId, sportId, nflConfiguration, now);	
			// The lookup runs after prepareGameLineOdds because it uses the identity fields set
			// there. When it returns 0, the game is counted as received but is neither updated nor
			// marked skipped.
			eventId = importSportsEventInterimService.getIdIfRecordAlreadyExists(interim);

			if(eventId != 0){
				interim.setId(eventId);
				UpdateGameLineOdds (interim, apiDataStatics, now);
			}
		}
	}
	
	/**
	 * Requires interim.getId() to be set. A record whose API data is already processed gets no
	 * update and no skip count. Otherwise it is either updated, with the service's row count
	 * passed to markUpdated, or marked skipped when nothing differs from the stored odds.
	 */
	public void UpdateGameLineOdds (SportsEventInterMediator interim, SportAPIDataStatics apiDataStatics, DateTime now ) {
		
		boolean isProcessed = false;
		boolean isAnyChange = false;
		
		// 3. check whether the API data of this record was already processed
		isProcessed = importSportsEventInterimService.isApiDataProcessed(interim.getId());
		
		if (!isProcessed) {
			// 4. check if anything changed, if yes then update existing record else mark as skip					
			isAnyChange = importSportsEventInterimService.checkIsAnyChangeToExistingOddsRecord(interim);
			
			if (isAnyChange) {
				// 5. update record with new data otherwise skip			
				int count = importSportsEventInterimService.updateGameLineOdds(interim, now);
				
				// 6. mark record as updated
				apiDataStatics.markUpdated(count);

			} else {
				// 7. Mark skipped to avoid processing unchanged records
				apiDataStatics.markSkipped();	
			} 
			
		}
					
	}
	
	/**
	 * Copies sport, provider, feed timestamp and game id onto the interim, then fills the odds
	 * fields. DateTime.parse expects an ISO-formatted string and throws IllegalArgumentException
	 * on anything else.
	 */
	private void prepareGameLineOdds ( SportsEventInterMediator interim, NflOddsJsonBean nflOddsJsonBean, 
							GameLines gameLine, Long apiProviderId, Long sportId, NflConfiguration nflConfiguration, DateTime now) {

		interim.setSportId(sportId);
		interim.setApiProviderId(apiProviderId);
		interim.setLastUpdatedOn(DateTime.parse(nflOddsJsonBean.getLastUpdatedOn()));
		// The feed's game id is an int and is widened to long for the interim.
		interim.setApiGameId((long) gameLine.getGame().getId());

		// Set interim values and other fields
		
		setLinesDataOfAllSources (interim, gameLine, nflConfiguration,now);
		
		
	  }
	
	/**
	 * Builds every consensus value for one game in a fixed order. First it collects the raw
	 * per-source maps and computes over/under eligibility. Next it stores the JSON snapshot of the
	 * unfiltered maps. Only then does it filter and average spread, spread price, money line and
	 * over/under in turn. With no lines at all, the interim keeps only its identity fields.
	 */
	private void setLinesDataOfAllSources (SportsEventInterMediator interim, GameLines gameLine, NflConfiguration nflConfiguration, DateTime now) {
		
		if(gameLine.getLines() != null && gameLine.getLines().size() > 0){
			
			int apiGameid = gameLine.getGame().getId();
			gameLine.getLines().size();
			BigDecimal awaySpread = null;
			BigDecimal homeSpread = null;
			BigDecimal awaylineForSpread = null;
			BigDecimal homelineForSpread = null;
			BigDecimal awaylineForMoneyLine = null;
			BigDecimal homelineForMoneyLine = null;
			BigDecimal overUnder = null;	
			BigDecimal avgHomeSpread = null;
			BigDecimal avgHomeLineForSpread = null;
			BigDecimal avgAwayLineForMoneyLine = null;
			BigDecimal avgHomeLineForMoneyLine = null;
			BigDecimal avgOverUnder = null; 
			BigDecimal avgMoneyLine = null; 
			String sourcewiseGamelineStr = null;
			// Only the over/under flag is recomputed below; the spread and money-line flags reach
			// EligibleForPublish as true.
			boolean eligibleSpread = true;
			boolean eligibleMoneyLine = true;
			boolean eligibleOverUnder = true;
			// Keys are lowercased source names. If two lines carry the same source name, the later
			// one overwrites the earlier value in every map.
			Map<String, BigDecimal> awaySpreadsMap = new HashMap();
			Map<String, BigDecimal> homeSpreadsMap = new HashMap();
			Map<String, BigDecimal> awayLinesForSpreadMap = new HashMap();
			Map<String, BigDecimal> homeLinesForSpreadMap = new HashMap();
			Map<String, BigDecimal> awayLinesForMoneyLineMap = new HashMap();
			Map<String, BigDecimal> homeLinesForMoneyLineMap = new HashMap();
			Map<String, BigDecimal> overUnderLinesMap = new HashMap();
			EligibleForPublish eligile = new EligibleForPublish();
			
			for(Lines line : gameLine.getLines()) {
				
				String sourceName = line.getSource().getName();
				
				awaySpread = getAwaySpreadDataFromSources(line); 	

				if (awaySpread != null) {
					awaySpreadsMap.put(sourceName.toLowerCase(), awaySpread);	
				}
				
				homeSpread = getHomeSpreadDataFromSources(line); 	
				if (homeSpread != null) {
					homeSpreadsMap.put(sourceName.toLowerCase(), homeSpread);
				}
				
				// Spread prices are stored only when both sides are present, so the away and home
				// price maps always share the same keys.
				awaylineForSpread = getSpreadDataFromSources("away", line);  
				homelineForSpread = getSpreadDataFromSources("home", line); 
				if (awaylineForSpread != null && homelineForSpread != null) {
					awayLinesForSpreadMap.put(sourceName.toLowerCase(), awaylineForSpread);
					homeLinesForSpreadMap.put(sourceName.toLowerCase(), homelineForSpread); 
				}
				
				awaylineForMoneyLine = getMoneyLineDataFromSources("away",line); 
				homelineForMoneyLine = getMoneyLineDataFromSources("home",line);

				// The same pairing rule applies to money lines.
				// excludeMoneyLineBaseOnRangeAndMaxLimit relies on it when it looks up the home
				// price for each away key.
				if (homelineForMoneyLine != null && awaylineForMoneyLine != null) {
					awayLinesForMoneyLineMap.put(sourceName.toLowerCase(), awaylineForMoneyLine); 
					homeLinesForMoneyLineMap.put(sourceName.toLowerCase(), homelineForMoneyLine); 
				}
				
				overUnder = getOverUnderDataFromSources(line);
				if (overUnder != null){
					overUnderLinesMap.put(sourceName.toLowerCase(), overUnder);
				}
			}
			
			// Eligibility is judged on a copy, so overUnderLinesMap is still unfiltered when it
			// goes into the snapshot below.
			eligibleOverUnder = checkOverUnderEligibleForPublish(overUnderLinesMap);
			eligile = eligile.toGameLines(eligibleSpread, eligibleMoneyLine, eligibleOverUnder);
			
			// The snapshot is built before any exclude call, so it records what every source
			// quoted. If serialization fails, the method returns null and the interim's detail
			// field is left unset.
			sourcewiseGamelineStr = getSourseWiseGamelineDetails(apiGameid, awaySpreadsMap, homeSpreadsMap, awayLinesForSpreadMap, homeLinesForSpreadMap, awayLinesForMoneyLineMap, homeLinesForMoneyLineMap, overUnderLinesMap, eligile, now);
			if(null != sourcewiseGamelineStr){
				interim.setSourceWiseGamelineDetails(sourcewiseGamelineStr);
			}
			 
				/***********Spread Calculation starts **********/
				excludeBaseOnsign(homeSpreadsMap, "spread");
				
				// Only the home spreads feed the consensus spread. The sign filter before this
				// call keeps zero spreads (type "spread"), and the deviation band then trims
				// outliers.
				excludeBaseOnStandardDeviation(homeSpreadsMap);
				// Signed average, for example {-3, -3.5, -2.5} gives -9 / 3 = -3.00. If the signed
				// values sum to zero, the result is null and the spread is left unset.
				avgHomeSpread =  calculateSpreadAverage(homeSpreadsMap);
				if(avgHomeSpread != null){   
					
					// The sign is re-derived from the majority of the surviving entries, then
					// rounded to a half point. For example, -3.30 becomes -3.5.
					avgHomeSpread = assignSign(avgHomeSpread, homeSpreadsMap);
					avgHomeSpread = roundingHomeSpread(avgHomeSpread);
					interim.setSpread(avgHomeSpread);
				}
				
				// For spread prices, zeros and the minority sign are dropped, and the remaining
				// absolute values are averaged. The sign comes back from assignSign.
				excludeBaseOnsign(homeLinesForSpreadMap, "homeLineSpread");
				avgHomeLineForSpread =  calculateAverage(homeLinesForSpreadMap);
				if(avgHomeLineForSpread != null){
					
					avgHomeLineForSpread = assignSign(avgHomeLineForSpread, homeLinesForSpreadMap); 
					// Pivot adjustment and rounding are skipped for a zero or null average,
					// because calculateLinesValues and the rounding need a signed nonzero value.
					if(null != avgHomeLineForSpread && avgHomeLineForSpread.compareTo(BigDecimal.ZERO) != 0){
						avgHomeLineForSpread = calculateLinesValues(avgHomeLineForSpread, false, nflConfiguration);
						avgHomeLineForSpread = roundingSpreadHomeLineAndMoneyLine(avgHomeLineForSpread);
					}
				}
				
				/***********MoneyLine Calculation starts **********/
				excludeMoneyLineBaseOnRangeAndMaxLimit(awayLinesForMoneyLineMap, homeLinesForMoneyLineMap);
				// By this point, money-line pairs have been trimmed by the gap and cap rules. The
				// away prices now go through the sign filter and deviation band, and are then
				// averaged by magnitude.
				excludeBaseOnsign(awayLinesForMoneyLineMap, "awayLineMoneyLine");
				excludeBaseOnStandardDeviation(awayLinesForMoneyLineMap);
				avgAwayLineForMoneyLine =  calculateAverage(awayLinesForMoneyLineMap);
				// Fallback for exactly two remaining entries when averaging gives null.
				// getLinedataIfSouceWithDiffSign returns the first priority source's value only if
				// the two signed values cancel out.
				if(avgAwayLineForMoneyLine == null && awayLinesForMoneyLineMap != null && awayLinesForMoneyLineMap.size() == 2 ){
					avgAwayLineForMoneyLine = getLinedataIfSouceWithDiffSign(awayLinesForMoneyLineMap);
				}else if(avgAwayLineForMoneyLine != null){
					avgAwayLineForMoneyLine = assignSign(avgAwayLineForMoneyLine, awayLinesForMoneyLineMap);
				}
				
				// Home prices go through the same sign, deviation and average steps as the away
				// side.
				excludeBaseOnsign(homeLinesForMoneyLineMap, "homeLineMoneyLine");
				excludeBaseOnStandardDeviation(homeLinesForMoneyLineMap);
				avgHomeLineForMoneyLine =  calculateAverage(homeLinesForMoneyLineMap);
				if(avgHomeLineForMoneyLine == null && homeLinesForMoneyLineMap != null && homeLinesForMoneyLineMap.size() == 2 ){
					avgHomeLineForMoneyLine = getLinedataIfSouceWithDiffSign(awayLinesForMoneyLineMap);
				}else if(avgHomeLineForMoneyLine != null){
					
					avgHomeLineForMoneyLine = assignSign(avgHomeLineForMoneyLine, homeLinesForMoneyLineMap);
				}

				if(avgHomeLineForMoneyLine != null && avgAwayLineForMoneyLine != null) {  
					// Combined money line is the mean of the two side magnitudes. For example,
					// home -170 and away +150 give (170 + 150) / 2 = 160. Dividing by 2 always
					// terminates, so the exact divide cannot throw.
					avgMoneyLine = (avgHomeLineForMoneyLine.abs().add(avgAwayLineForMoneyLine.abs())).divide(new BigDecimal(2));
					
					// The combined value takes the majority sign of the home prices, so the
					// example becomes -160 when most home prices are negative.
					avgMoneyLine = assignSign(avgMoneyLine, homeLinesForMoneyLineMap); 
					
					avgMoneyLine = calculateLinesValues(avgMoneyLine, true, nflConfiguration);
					// Only magnitudes above 99 are stored. For smaller results, moneyLine and the
					// odds fraction stay unset. After rounding the value is whole, so intValue
					// drops nothing.
					if(avgMoneyLine.abs().compareTo(new BigDecimal(99)) > 0){
						avgMoneyLine = roundingSpreadHomeLineAndMoneyLine(avgMoneyLine);
						interim.setMoneyLine(avgMoneyLine.intValue());
						
						// Must run after setMoneyLine, because prepareOddsFromMoneyLine reads the
						// money line back from the interim.
						prepareOddsFromMoneyLine(interim);
					}
					
				}
					
				/***********OverUnder Calculation starts **********/
				excludeBaseOnsign(overUnderLinesMap, "overUnder");
				// Over/under goes through the sign filter (zeros dropped), the deviation band and
				// then the cap of 60. The ratio check is used only for eligibility, not here.
				excludeBaseOnStandardDeviation(overUnderLinesMap);
				excludeBaseOnMinMaxValue(overUnderLinesMap, null, maximumOverUnder);
				
				// Averages absolute values and rounds to a half point. An empty map gives null
				// through both calls, so the over/under is set to null.
				avgOverUnder = calculateAverage(overUnderLinesMap);
				avgOverUnder = roundingOverUnder(avgOverUnder);
				interim.setOverUnder(avgOverUnder);
			}
	}
	
	/**
	 * Returns the away spread from the most recent full-game entry by asOfTime. On equal times,
	 * the later entry in the list wins. The first full-game entry seeds the latest time, so it is
	 * always taken. For example, entries at 10:00 with 3 and then 09:00 with 4 return 3. Returns
	 * null when there are no entries, no full-game entry, or the latest magnitude exceeds 40.
	 */
	private BigDecimal getAwaySpreadDataFromSources (Lines line) {
		
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal latestAwaySpreads = null;
		BigDecimal latestHomeSpreads = null; 
		String gameSegment = null; 
		
		if(null == line.getPointSpreads() || line.getPointSpreads().size() == 0){
			return null;
		}
		
		
		for(PointSpreads pointSpread : line.getPointSpreads()){ 
			gameSegment = pointSpread.getPointSpread().getGameSegment();			
			// Entries whose segment does not map to GameSegmentType.FULL are ignored.
			if (GameSegmentType.toGameSegmentType(gameSegment) != GameSegmentType.FULL) {
				continue;
			}
			
			asOfTime = new DateTime(pointSpread.getAsOfTime(), DateTimeZone.UTC);
			
			if(latestAsOfTime == null) {
				latestAsOfTime = new DateTime(pointSpread.getAsOfTime(), DateTimeZone.UTC);
			}
			
			if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) {
				latestAwaySpreads = pointSpread.getPointSpread().getAwaySpread();
				latestHomeSpreads = pointSpread.getPointSpread().getHomeSpread();
				latestAsOfTime = asOfTime;
				
				// An over-limit value is cleared rather than skipped. A later entry with an equal
				// or newer time can still replace it.
				if(latestAwaySpreads.abs().compareTo(maximumHomeSpreadAllow) > 0){
					latestAwaySpreads = null;
				}
			}	
		}
		
		return latestAwaySpreads;
	}
	
	/**
	 * Same latest-entry rule as the away reader, returning the home spread. Here the limit of 40
	 * is written inline.
	 */
	private BigDecimal getHomeSpreadDataFromSources (Lines line) {
		
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal latestAwaySpreads = null;
		BigDecimal latestHomeSpreads = null; 
		String gameSegment = null; 
		
		if(null == line.getPointSpreads() || line.getPointSpreads().size() == 0){
			return null;
		}
		
		
		for(PointSpreads pointSpread : line.getPointSpreads()){ 
			gameSegment = pointSpread.getPointSpread().getGameSegment();			
			if (GameSegmentType.toGameSegmentType(gameSegment) != GameSegmentType.FULL) {
				continue;
			}
			
			asOfTime = new DateTime(pointSpread.getAsOfTime(), DateTimeZone.UTC);
			
			if(latestAsOfTime == null) {
				latestAsOfTime = new DateTime(pointSpread.getAsOfTime(), DateTimeZone.UTC);
			}
			
			if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) {
				latestAwaySpreads = pointSpread.getPointSpread().getAwaySpread();
				latestHomeSpreads = pointSpread.getPointSpread().getHomeSpread();
				latestAsOfTime = asOfTime;
				
				if(latestHomeSpreads.abs().compareTo(new BigDecimal(40)) > 0){
					latestHomeSpreads = null;
				}
			}	
		}
		
		return latestHomeSpreads;
	}
	
	/**
	 * Returns the latest full-game American price for "away" or "home", matched without regard to
	 * case. Any other type returns null. Both side prices are read on every full-game entry, so
	 * both must be non-null there.
	 */
	private BigDecimal getMoneyLineDataFromSources (String type, Lines line) {
		
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal awayLine = null;
		BigDecimal homeLine = null;
		BigDecimal latestMoneyLine = null;
		String gameSegment = null; 
		
		if(null == line.getMoneyLines() || line.getMoneyLines().size() == 0){
			return null;
		}
		
		
		for(MoneyLines moneyLine : line.getMoneyLines()){ 
			
			gameSegment = moneyLine.getMoneyLine().getGameSegment();
			
			if (GameSegmentType.toGameSegmentType(gameSegment) != GameSegmentType.FULL) {
				continue;
			}

			awayLine = moneyLine.getMoneyLine().getAwayLine().getAmerican();
			homeLine = moneyLine.getMoneyLine().getHomeLine().getAmerican();
			
			BigDecimal diff = awayLine.abs().subtract(homeLine.abs());
			
			asOfTime = new DateTime(moneyLine.getAsOfTime(), DateTimeZone.UTC);
			
			if(latestAsOfTime == null) {
				latestAsOfTime = new DateTime(moneyLine.getAsOfTime(), DateTimeZone.UTC);
			}
			
			if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) {
				
				if(type.equalsIgnoreCase("away")){
					latestMoneyLine = moneyLine.getMoneyLine().getAwayLine().getAmerican();
				}else if(type.equalsIgnoreCase("home")){
					latestMoneyLine = moneyLine.getMoneyLine().getHomeLine().getAmerican();
				}
				latestAsOfTime = asOfTime;
			}	
		}
		
		return latestMoneyLine;
	}
	
	
	/**
	 * Same latest-entry rule as the money-line reader, applied to the American prices attached to
	 * the point spread rather than to the spread points.
	 */
	private BigDecimal getSpreadDataFromSources (String type, Lines line) {
		
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal awayLine = null;
		BigDecimal homeLine = null;
		BigDecimal latestPointSpread = null;
		String gameSegment = null; 
		
		if(null == line.getPointSpreads() || line.getPointSpreads().size() == 0){
			return null;
		}
		
		for(PointSpreads pointSpread : line.getPointSpreads()){ 
			
			gameSegment = pointSpread.getPointSpread().getGameSegment();
			
			if (GameSegmentType.toGameSegmentType(gameSegment) != GameSegmentType.FULL) {
				continue;
			}

			awayLine = pointSpread.getPointSpread().getAwayLine().getAmerican();
			homeLine = pointSpread.getPointSpread().getHomeLine().getAmerican();

			BigDecimal diff = awayLine.abs().subtract(homeLine.abs());
			
			asOfTime = new DateTime(pointSpread.getAsOfTime(), DateTimeZone.UTC);
			
			if(latestAsOfTime == null) {
				latestAsOfTime = new DateTime(pointSpread.getAsOfTime(), DateTimeZone.UTC);
			}
			
			if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) {
				
				if(type.equalsIgnoreCase("away")){
					latestPointSpread = pointSpread.getPointSpread().getAwayLine().getAmerican();
				}else if(type.equalsIgnoreCase("home")){
					latestPointSpread = pointSpread.getPointSpread().getHomeLine().getAmerican();
				}
				latestAsOfTime = asOfTime;
			}	
		}
		
		return latestPointSpread;
	}
	
	/**
	 * Returns the total from the latest full-game over/under entry, with ties going to the later
	 * entry. There is no range check here; the cap of 60 is applied after filtering.
	 */
	private BigDecimal getOverUnderDataFromSources (Lines line) {
		
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal latestOverUnder = null; 
		String gameSegment = null; 
		
		if(null == line.getOverUnders() || line.getOverUnders().size() == 0){
			return null;
		}
		
		for(OverUnders overUnder : line.getOverUnders()){ 
			gameSegment = overUnder.getOverUnder().getGameSegment();			
			if (GameSegmentType.toGameSegmentType(gameSegment) != GameSegmentType.FULL) {
				continue;
			}
			
			asOfTime = new DateTime(overUnder.getAsOfTime(), DateTimeZone.UTC);
			
			if(latestAsOfTime == null) {
				latestAsOfTime = new DateTime(overUnder.getAsOfTime(), DateTimeZone.UTC);
			}
			
			if(asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) {
				latestOverUnder = overUnder.getOverUnder().getOverUnder();
				latestAsOfTime = asOfTime;
			}	
		}
		
		return latestOverUnder;
	}
	
	/**
	 * Per-key counter: the first call for a key stores 1, and each later call adds 1.
	 */
	private void addNeSignToMap(Map<String, Integer> neSignCountMap, String key){
		int sum = 0;
		if(neSignCountMap.containsKey(key)){
			sum = neSignCountMap.get(key)+ 1;
		}else{
			sum = 1;
		}
		neSignCountMap.put(key, sum);
		
		
	}
	
	/**
	 * Mean of absolute values at scale 2, rounded toward positive infinity. For example, {-110,
	 * 120} gives 230 / 2 = 115.00. Returns null for an empty list or when every value is zero.
	 */
	private BigDecimal calculateAverage(List<BigDecimal> lines)
	{
		if(lines.size() > 0)
		{
			
			BigDecimal sum = new BigDecimal(BigInteger.ZERO);
			for(BigDecimal line : lines){
				sum = sum.add(line.abs());
			}
			if(sum.compareTo(BigDecimal.ZERO) != 0){
				return sum.divide(new  BigDecimal(lines.size()), 2, RoundingMode.CEILING);
			}
			
		}
			return null;
	}
	
	
	/**
	 * Map form of the magnitude mean. For example, {100, 105, 111} gives 316 / 3 = 105.333…, which
	 * rounds up to 105.34. Returns null for a null or empty map, or when all values are zero. The
	 * caller restores the sign separately.
	 */
	private BigDecimal calculateAverage(Map<String, BigDecimal> lineMap)
	{
		if(null != lineMap && lineMap.size() > 0)
		{
			
			BigDecimal sum = new BigDecimal(BigInteger.ZERO);
			
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
				sum = sum.add(entry.getValue().abs());
			}
			
			if(sum.compareTo(BigDecimal.ZERO) != 0){
				return sum.divide(new  BigDecimal(lineMap.size()), 2, RoundingMode.CEILING);
			}
			
		}
			return null;
	}
	
	/**
	 * Signed mean at scale 2 with CEILING. For a negative result this rounds toward zero: -10 / 3
	 * gives -3.33. Returns null when the signed sum is zero, even if the entries are nonzero.
	 */
	private BigDecimal calculateSpreadAverage(Map<String, BigDecimal> lineMap)
	{  
		if(null != lineMap && lineMap.size() > 0)
		{
			
			BigDecimal sum = new BigDecimal(BigInteger.ZERO);
			
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
				sum = sum.add(entry.getValue());
			}
			
			if(sum.compareTo(BigDecimal.ZERO) != 0){
				return sum.divide(new  BigDecimal(lineMap.size()), 2, RoundingMode.CEILING);
			}
			
		}
			return null;
	}
	
	/**
	 * Counter-based sign rule. If more negative than non-negative entries were counted, the value
	 * is negated as is. On an exact tie, its magnitude is multiplied by the stored count for the
	 * first priority source present under "<valueType>_<source>". Otherwise the value is returned
	 * unchanged.
	 */
	private BigDecimal assignSign(BigDecimal value, int noOfTimesNe, int totalSize, String valueType, Map<String, Integer> sourceWiseSign){
		
		if(noOfTimesNe == totalSize-noOfTimesNe){
			if(sourceWiseSign.containsKey(valueType +"_"+SportBookSources.BOVADA.name().toLowerCase())){
				return value.abs().multiply(new BigDecimal(sourceWiseSign.get(valueType + "_"+SportBookSources.BOVADA.name().toLowerCase())));	
			}else if(sourceWiseSign.containsKey(valueType +"_"+SportBookSources.BETONLINE.name().toLowerCase())){
				return value.abs().multiply(new BigDecimal(sourceWiseSign.get(valueType +  "_"+SportBookSources.BETONLINE.name().toLowerCase())));	
			}else if(sourceWiseSign.containsKey(valueType +"_"+SportBookSources.SPORT888.name().toLowerCase())){
				return value.abs().multiply(new BigDecimal(sourceWiseSign.get(valueType +  "_"+SportBookSources.SPORT888.name().toLowerCase())));	
			}
		}else if(noOfTimesNe > totalSize-noOfTimesNe){
			value =value.multiply(new BigDecimal(-1));
		}
		
		 return value;
		 
		 
	}
	
	/**
	 * Converts the stored money line to a fraction. For example, 150 gives 150/100, -200 gives
	 * 100/200 and 0 gives 100/100. The interim's money line must already be set.
	 */
	private SportsEventInterMediator prepareOddsFromMoneyLine(SportsEventInterMediator event){
		long moneyLine = event.getMoneyLine().intValue();
		if(moneyLine == 0){
			event.setOddsNumerator(100);
			event.setOddsDenominator(100);
		}else if(moneyLine > 99){ 
			event.setOddsNumerator((int) moneyLine);
			event.setOddsDenominator(100);
		}else{
			event.setOddsNumerator(100);
			event.setOddsDenominator((int)Math.abs(moneyLine));
		}
		 return event;
	}
	
	/**
	 * Whole-number rounding on the fraction part. Exactly .5 keeps the value, less rounds toward
	 * zero and more rounds away from it. For example, 2.3 gives 2, 2.5 stays 2.5 and -2.7 gives
	 * -3. Null gives null.
	 */
	private BigDecimal rounding (BigDecimal value){		
		
		if(null != value){
			int intVal = value.abs().intValue();
			BigDecimal decimalPoints = value.abs().subtract(new BigDecimal(intVal));
			if(decimalPoints.compareTo(new BigDecimal(0.5)) == 0){ 
				return value;
			}else if(decimalPoints.compareTo(new BigDecimal(0.5)) < 0){     
				return value.setScale(0, RoundingMode.DOWN);
			}else{
				return value.setScale(0, RoundingMode.UP);
			}
		}
		return null;
	}
	
	
	/**
	 * Rounds to a whole number on the magnitude: a fraction up to 0.44 truncates, anything above
	 * adds one, and then the original sign is put back. For example, -110.45 gives -111 and 112.44
	 * gives 112. Zero comes back as zero.
	 */
	private BigDecimal roundingSpreadHomeLineAndMoneyLine (BigDecimal value){		
		boolean isPositive = false;
		BigDecimal returnVal = null; 
		
		if(value.compareTo(new BigDecimal(BigInteger.ZERO)) > 0){
			isPositive = true;
		}
		
		if(null != value){
			int intVal = value.abs().intValue();
			BigDecimal decimalPoints = value.abs().subtract(new BigDecimal(intVal));

			if(decimalPoints.compareTo(new BigDecimal(0.44)) <= 0){ 
				returnVal =  new BigDecimal(intVal);
			}else{  
				returnVal =  new BigDecimal(intVal).add(new BigDecimal(1));
			}
			
			if (isPositive) {
				return returnVal.abs();
			} else {
				return returnVal.abs().multiply(new BigDecimal(-1));
			}
			
		}
		return null;
	}
	
	
	/**
	 * Rounds a magnitude to the nearest half point. A fraction below .25 drops, one from .25 up to
	 * .75 becomes .5, and .75 or more goes to the next whole number. For example, 44.20 gives 44,
	 * 44.25 gives 44.5 and 44.80 gives 45. The result is always non-negative.
	 */
	private BigDecimal roundingOverUnder (BigDecimal value){		
		
		if(null != value){
			int intVal = value.abs().intValue();
			BigDecimal decimalPoints = value.abs().subtract(new BigDecimal(intVal));

			if(decimalPoints.compareTo(new BigDecimal(0.25)) < 0){     
				return new BigDecimal(intVal);
			}else if(decimalPoints.compareTo(new BigDecimal(0.25)) >= 0 && decimalPoints.compareTo(new BigDecimal(0.75)) < 0){  
				return new BigDecimal(intVal).add(new BigDecimal(0.5));
			}else if(decimalPoints.compareTo(new BigDecimal(0.75)) >= 0){  
				return new BigDecimal(intVal).add(new BigDecimal(1));
			}
		}
		return null;
	}
	
	
	/**
	 * Same half-point bands as roundingOverUnder, applied to the magnitude with the sign restored
	 * afterwards. For example, -3.30 gives -3.5 and 6.80 gives 7.
	 */
	private BigDecimal roundingHomeSpread (BigDecimal value){		
		boolean isPositive = false;
		BigDecimal returnVal = null;
		
		if(value.compareTo(new BigDecimal(BigInteger.ZERO)) > 0){
			isPositive = true;
		}
		
		if(null != value){
			int intVal = value.abs().intValue();
			BigDecimal decimalPoints = value.abs().subtract(new BigDecimal(intVal));
			
			if(decimalPoints.compareTo(new BigDecimal(0.25)) < 0){     
				returnVal =  new BigDecimal(intVal);
			}else if(decimalPoints.compareTo(new BigDecimal(0.25)) >= 0 && decimalPoints.compareTo(new BigDecimal(0.75)) < 0){  
				returnVal =  new BigDecimal(intVal).add(new BigDecimal(0.5));
			}else if(decimalPoints.compareTo(new BigDecimal(0.75)) >= 0){  
				returnVal =  new BigDecimal(intVal).add(new BigDecimal(1));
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
	 * Adds the configured points X to a price, except near the pivot P. A value in [-(P+X-1), -P]
	 * instead gets P + (P + X) added, which lands it in [P+1, P+X]. For example, with P 100 and X
	 * 10: -105 becomes 105, -120 becomes -110 and 150 becomes 160. Money lines and spread prices
	 * use separate X values.
	 */
	private BigDecimal calculateLinesValues (BigDecimal value, boolean isMoneyLine, NflConfiguration nflConfiguration){
		
		int linePivotPoints = nflConfiguration.getGameLineRules().getLinePivotPoints();
		int addXpointsToMoneyLine = 0;
		int addXpointsToSpreadHomeLine = 0;
		
		if(isMoneyLine){
			 addXpointsToMoneyLine = nflConfiguration.getGameLineRules().getAddXpointsToMoneyLine();
			
			 int rangeMin = (linePivotPoints + addXpointsToMoneyLine -1) * -1;
			 int rangeMax = linePivotPoints * -1;
			 
			 if(value.compareTo(new BigDecimal(rangeMin)) > -1 && value.compareTo(new BigDecimal(rangeMax)) < 1){
				value = value.add(new BigDecimal(linePivotPoints)).add(new BigDecimal(linePivotPoints + addXpointsToMoneyLine));
				return value;
			 }else{
				return value.add(new BigDecimal(addXpointsToMoneyLine));
			 }
			
		}else{
			addXpointsToSpreadHomeLine = nflConfiguration.getGameLineRules().getAddXpointsToSpreadHomeLine();
			
			int rangeMin = (linePivotPoints + addXpointsToSpreadHomeLine -1) * -1;
			int rangeMax = linePivotPoints * -1;
			 
			if(value.compareTo(new BigDecimal(rangeMin)) > -1 && value.compareTo(new BigDecimal(rangeMax)) < 1){
				value = value.add(new BigDecimal(linePivotPoints)).add(new BigDecimal(linePivotPoints + addXpointsToSpreadHomeLine));
				return value;
			 }else{
				
				return value.add(new BigDecimal(addXpointsToSpreadHomeLine));
			 }
		}
		
	}
	
	/**
	 * Gives a value the majority sign of the map's nonzero entries. On a tie, it takes the sign of
	 * the first priority source key present, with a zero there counting as negative. With no such
	 * key, or a null or empty map, the value is returned unchanged. For example, {-3, -3.5, +1}
	 * makes the value negative.
	 */
	private BigDecimal assignSign(BigDecimal value, Map<String, BigDecimal> lineMap){
		int size=0;
		int noOfTimesPositive = 0;
		int noOfTimesNegative = 0;
		
		if(null != lineMap && lineMap.size() > 0){
			size = lineMap.size();
			
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
				if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) > 0){
					noOfTimesPositive = noOfTimesPositive + 1;
				}else if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) < 0){
					noOfTimesNegative = noOfTimesNegative + 1;
				}
			}
			
			if(noOfTimesPositive > noOfTimesNegative){
				return value.abs();
			}else if(noOfTimesNegative > noOfTimesPositive){
				value =value.abs().multiply(new BigDecimal(-1));
			}else{
				
				boolean ispositive = false;
				
				if( lineMap.containsKey(SportBookSources.BOVADA.name().toLowerCase())){
					ispositive = lineMap.get(SportBookSources.BOVADA.name().toLowerCase()).compareTo(new BigDecimal(BigInteger.ZERO)) > 0;
				}else if(lineMap.containsKey(SportBookSources.BETONLINE.name().toLowerCase())){
					ispositive = lineMap.get(SportBookSources.BETONLINE.name().toLowerCase()).compareTo(new BigDecimal(BigInteger.ZERO)) > 0;
				}else if(lineMap.containsKey(SportBookSources.SPORT888.name().toLowerCase())){
					ispositive = lineMap.get(SportBookSources.SPORT888.name().toLowerCase()).compareTo(new BigDecimal(BigInteger.ZERO)) > 0;
				}else{
					return value;
				}
				
				if(ispositive){
					return value.abs();
				}else{
					return value.abs().multiply(new BigDecimal(-1));
				}
			}
		}
		return value;
	}
	
	/**
	 * Checks each source's money-line pair and drops it from both maps together, which keeps their
	 * keys aligned. Only an away magnitude exceeding the home one by more than 60 counts. For
	 * example, away +180 and home -110 give 70 and are dropped.
	 */
	private void excludeMoneyLineBaseOnRangeAndMaxLimit (Map<String, BigDecimal> awayLineMap, Map<String, BigDecimal> homeLineMap) {
		
		BigDecimal awayLine = null;
		BigDecimal homeLine = null;
		BigDecimal diff = null;
		
		Set<String> excludeKeySet = new HashSet<String>();
		for (Iterator<Map.Entry<String, BigDecimal>> it = awayLineMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, BigDecimal> entry = it.next();
			
			awayLine = entry.getValue();
			homeLine = homeLineMap.get(entry.getKey());
			
			diff = awayLine.abs().subtract(homeLine.abs());
			
			if(diff.compareTo(moneyLineOutlierAvgDiff) == 1){
				excludeKeySet.add(entry.getKey());
			} 
			
			
			if(awayLine.compareTo(moneyLineAndMaxOutlierRangLimit) == 1 && homeLine.compareTo(moneyLineAndMaxOutlierRangLimit) == 1){
				excludeKeySet.add(entry.getKey()); 
			}
		}
		
		if(null != excludeKeySet && excludeKeySet.size() > 0){
			// Keys are removed after iterating, through the key-set views, so neither map is
			// changed while its iterator is open.
			awayLineMap.keySet().removeAll(excludeKeySet);
			homeLineMap.keySet().removeAll(excludeKeySet);
		}
		
	}
	
	/**
	 * Drops the minority sign. Zero values are also dropped unless the type is "spread", and zeros
	 * count toward neither side. For example, spread values {-3, -2.5, +1, 0} lose only +1. On a
	 * tie between positive and negative counts, nothing is dropped for sign.
	 */
	private void excludeBaseOnsign (Map<String, BigDecimal> lineMap, String type) {
		
		int noOfTimesPositive =0;
		int noOfTimesNegative =0;
		Set<String> excludeKeySet = new HashSet<String>();
		
		if(null != lineMap){
			excludeKeySet = new HashSet<String>();
			for (Iterator<Map.Entry<String, BigDecimal>> it = lineMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, BigDecimal> entry = it.next();
				if(null != entry.getValue()){
					if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) == 0){
						if(!type.equalsIgnoreCase("spread")){
							excludeKeySet.add(entry.getKey());
						}
					}else if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) > 0){
						noOfTimesPositive = noOfTimesPositive + 1;
					}else if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) < 0){
						noOfTimesNegative = noOfTimesNegative + 1;
					}
				}
					
			}
			
			
			// Second pass, because the majority is known only after the counts are complete.
			// Removal is again deferred to the key set to avoid concurrent modification.
			for (Iterator<Map.Entry<String, BigDecimal>> itExclude = lineMap.entrySet().iterator(); itExclude.hasNext();) {
				Map.Entry<String, BigDecimal> entry = itExclude.next();
				if(noOfTimesPositive > noOfTimesNegative){
					if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) < 0){
						excludeKeySet.add(entry.getKey());
					}
				}else if(noOfTimesPositive < noOfTimesNegative){
					if(entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) > 0){
						excludeKeySet.add(entry.getKey());
					}
				}
			}
			
			if(null != excludeKeySet && excludeKeySet.size() > 0){
				lineMap.keySet().removeAll(excludeKeySet);
			}
		}
	}
	
	/**
	 * Keeps only values strictly inside mean ± 1.05 sample standard deviations, and only when at
	 * least three values remain and they are not all equal. For example, {44, 44.5, 51} has mean
	 * 46.5 and σ ≈ 3.905, giving a band of about (42.40, 50.60), so 51 is dropped.
	 */
	private void excludeBaseOnStandardDeviation (Map<String, BigDecimal> lineMap){
		
		BigDecimal standardDeviation = findStandardDeviation(lineMap);
		BigDecimal mean = findMean(lineMap); 
		
		BigDecimal minRange = new BigDecimal(0.0);
		BigDecimal maxRange = new BigDecimal(0.0);
		BigDecimal value = new BigDecimal(0.0);
		BigDecimal lastValue = null;
		Set<String> excludeKeySet = new HashSet<String>();
		boolean allValEquals = true;
		
		//If all values are same in map then do not perform standard deviation
		for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
			if (allValEquals) {
				if (lastValue == null) {
					lastValue = entry.getValue();
				} else if (entry.getValue().compareTo(lastValue) != 0) {
					allValEquals = false;
					break;
				}
			} 
			
			lastValue = entry.getValue();			
		}

		// only perform std dev if there are more than 2 elements in list and all values are not same
		if(lineMap.size() >= 3 && !allValEquals){
			
			for (Iterator<Map.Entry<String, BigDecimal>> it = lineMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, BigDecimal> entry = it.next();
				if(null != entry.getValue()){
	
					// If the signed values sum to zero, both σ and the mean come back as 0. The
					// band (0, 0) is then empty, and every entry is removed.
					if(standardDeviation.compareTo(BigDecimal.ZERO) >= 0){
						minRange = mean.subtract(standardDeviation.multiply(standardDeviationMultiplier)).setScale(7, RoundingMode.CEILING);
						maxRange = mean.add(standardDeviation.multiply(standardDeviationMultiplier)).setScale(7, RoundingMode.CEILING);
						
						value = entry.getValue();
						if(value.compareTo(minRange) > 0 && value.compareTo(maxRange) < 0){
							continue;
						}else{
							excludeKeySet.add(entry.getKey());
						}
					}
	
				}
					
			}
	
			if(null != excludeKeySet && excludeKeySet.size() > 0){
				lineMap.keySet().removeAll(excludeKeySet);
			}
		}
	}
	
/**
 * Removes values strictly below minValue or strictly above maxValue; a null bound is not checked.
 * For example, with max 60 a total of 60 stays and 60.5 goes.
 */
private void excludeBaseOnMinMaxValue (Map<String, BigDecimal> lineMap, BigDecimal minValue, BigDecimal maxValue) {
		
		Set<String> excludeKeySet = new HashSet<String>();
		
		if(null != lineMap){
			excludeKeySet = new HashSet<String>();
			for (Iterator<Map.Entry<String, BigDecimal>> it = lineMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, BigDecimal> entry = it.next();
				if(null != entry.getValue()){ 
					 
					if(null != minValue && entry.getValue().compareTo(minValue) == -1){
						excludeKeySet.add(entry.getKey());
					} 
					if(null != maxValue && entry.getValue().compareTo(maxValue) == 1){
						excludeKeySet.add(entry.getKey());
					}
				}
					
			}
			
			if(null != excludeKeySet && excludeKeySet.size() > 0){
				lineMap.keySet().removeAll(excludeKeySet);
			}
		}
	}

	/**
	 * Returns the first priority source's signed value only when the map's values sum to exactly
	 * zero, such as {+110, -110}. Otherwise, or when no priority source is present, it returns
	 * null.
	 */
	private BigDecimal getLinedataIfSouceWithDiffSign(Map<String, BigDecimal> lineMap){
		if(lineMap != null){
			BigDecimal sum = new BigDecimal(BigInteger.ZERO);
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
				sum = sum.add(entry.getValue());
			}
			if(sum.compareTo(BigDecimal.ZERO) == 0){
				if(lineMap.containsKey(SportBookSources.BOVADA.name().toLowerCase())){
					return lineMap.get(SportBookSources.BOVADA.name().toLowerCase());
				}else if(lineMap.containsKey(SportBookSources.BETONLINE.name().toLowerCase())){
					return lineMap.get(SportBookSources.BETONLINE.name().toLowerCase());
				}else if(lineMap.containsKey(SportBookSources.SPORT888.name().toLowerCase())){
					return lineMap.get(SportBookSources.SPORT888.name().toLowerCase());
				}
			}
		}
		return null;
	}
	
	/**
	 * Runs the sign, deviation and ratio filters on a copy, leaving the caller's map untouched.
	 * Returns true if at least one total survives; the cap of 60 is not part of this check.
	 */
	private boolean checkOverUnderEligibleForPublish(Map<String, BigDecimal> lineMap){
		
		Map<String, BigDecimal> map = new HashMap<>();
		map.putAll(lineMap);
		excludeBaseOnsign(map, "overUnder");
		excludeBaseOnStandardDeviation(map);
		excludeOverUnderBaseonRatio(map);
		if(map != null && map.size() > 0){
			return true;
		}else
		return false;
		
	}
	
	/**
	 * All or nothing: finds the smallest value and clears the whole map if any value exceeds 4
	 * times it. For example, {10, 44, 45} is cleared because 44 > 40.
	 */
	private void excludeOverUnderBaseonRatio(Map<String, BigDecimal> lineMap){
		if(null != lineMap && lineMap.size() > 0){
			
			BigDecimal minVal = null;
			boolean isEligibleForpublish = true;
			
			for (Iterator<Map.Entry<String, BigDecimal>> it = lineMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, BigDecimal> entry = it.next();
				
				if(minVal == null){
					minVal = entry.getValue();
				}
				if(minVal.compareTo(entry.getValue()) > 0){ 
					minVal = entry.getValue();
				}
			}
			
			for (Iterator<Map.Entry<String, BigDecimal>> itExclude = lineMap.entrySet().iterator(); itExclude.hasNext();) {
				Map.Entry<String, BigDecimal> entry = itExclude.next();
				if(entry.getValue().compareTo(minVal.multiply(new BigDecimal(allowOverUnderRation))) > 0){
					isEligibleForpublish = false;
				}
			}
			
			if(!isEligibleForpublish){
				lineMap.clear();
			}
			
		}
	}
	
	/**
	 * Sample standard deviation, dividing by n - 1. The variance is divided at scale 7 with
	 * CEILING, the square root is taken through a double, and the result is set back to scale 7
	 * with CEILING. Returns 0 for an empty map, a single value, equal values, a zero sum or a zero
	 * mean.
	 */
	public BigDecimal findStandardDeviation(Map<String, BigDecimal> lineMap) {
		BigDecimal sum = new BigDecimal(0.0);
		BigDecimal standardDeviation = new BigDecimal(0.0);
		BigDecimal standardDeviationSum = new BigDecimal(0.0);
		BigDecimal mean = new BigDecimal(0.0);
		BigDecimal valWithPow = new BigDecimal(0.0);
		
		if (lineMap.size() > 0) {
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
				sum = sum.add(entry.getValue());
			}
			mean = findMean (lineMap);
			
			if (sum.compareTo(BigDecimal.ZERO) != 0) {
				mean =  findMean (lineMap);
				
				if (mean.compareTo(BigDecimal.ZERO) == 0){
					return new BigDecimal(0);
				}
				
				for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
					valWithPow = entry.getValue().subtract(mean).pow(2);
					standardDeviationSum = standardDeviationSum.add(valWithPow);
				}
				
				if (standardDeviationSum.compareTo(BigDecimal.ZERO) != 0 && lineMap.size() > 1) {
					
					standardDeviation = (standardDeviationSum.divide(new BigDecimal(lineMap.size()-1), 7, RoundingMode.CEILING));
					
					standardDeviation = new BigDecimal(Math.sqrt(standardDeviation.doubleValue())).setScale(7, RoundingMode.CEILING);
				}
				
				return standardDeviation;
			}
		}
		return standardDeviation;
	}

	/**
	 * Signed mean at scale 7 with CEILING. For example, {1, 2, 2} gives 5 / 3 = 1.6666667. Returns
	 * 0 for an empty map or a zero sum.
	 */
	public BigDecimal findMean(Map<String, BigDecimal> lineMap) {
		BigDecimal sum = new BigDecimal(0.0);
		BigDecimal mean = new BigDecimal(0.0);
		
		if (lineMap.size() > 0) {
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
				sum = sum.add(entry.getValue());
			}
			if (sum.compareTo(BigDecimal.ZERO) != 0) {
				mean = sum.divide(new BigDecimal(lineMap.size()), 7, RoundingMode.CEILING);
			}
		}

		return mean;
	}
	
	/**
	 * Wraps the raw per-source maps, eligibility flags and time in SourceWiseGameLineDetails and
	 * writes it as JSON with Jackson. If writing fails, the stack trace is printed and null is
	 * returned, which the caller treats as leaving the detail field unset.
	 */
	private String getSourseWiseGamelineDetails (int apiGameId, Map<String, BigDecimal> awaySpreadsMap, Map<String, BigDecimal> homeSpreadsMap, Map<String, BigDecimal> awayLinesForSpreadMap, Map<String, BigDecimal> homeLinesForSpreadMap, Map<String, BigDecimal> awayLinesForMoneyLineMap, Map<String, BigDecimal> homeLinesForMoneyLineMap, Map<String, BigDecimal> overUnderLinesMap, EligibleForPublish eligile, DateTime now){
		
		String jsonStr = null;
		try {
			SourceWiseGameLineDetails sourceWiseGameLineDetails = new SourceWiseGameLineDetails();
			ObjectMapper mapper = new ObjectMapper();
			sourceWiseGameLineDetails = sourceWiseGameLineDetails.toGameLineSourceWiseDetails(apiGameId, awaySpreadsMap, homeSpreadsMap, awayLinesForSpreadMap, homeLinesForSpreadMap, awayLinesForMoneyLineMap, homeLinesForMoneyLineMap, overUnderLinesMap, eligile, now);
			jsonStr = mapper.writeValueAsString(sourceWiseGameLineDetails);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		
		return jsonStr;
		 
	}
	
}
