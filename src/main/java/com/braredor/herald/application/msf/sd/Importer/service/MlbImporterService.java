/*
 * Turns two feed payloads into intermediate sports-event records and stores them through
 * ImportSportsEventInterimService. For the schedule feed, each game becomes a
 * SportsEventInterMediator with team names taken from the feed's team references, and it is
 * inserted if new or updated if it has changed. For the odds feed, each game's lines are first
 * reduced to the latest full-game value per source. Those values are filtered by sign, spread,
 * standard deviation and fixed limits, then averaged, rounded, shifted by configured points and
 * written only onto events that already exist. Both entry points run inside a serializable
 * transaction and record totals, updates and skips on the caller's SportAPIDataStatics.
 */
package com.braredor.herald.application.msf.sd.importer.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.app.msf.sd.importer.model.SportBookSources;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.importer.msf.custom.json.EligibleForPublish;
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
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class MlbImporterService {

	@Inject
	private SportsEventsService sportsEventsService;

	@Inject
	ImportSportsEventInterimService importSportsEventInterimService;

	/**
	 * Width of the outlier band: excludeBaseOnStandardDeviation keeps only values strictly between
	 * mean minus and mean plus 1.05 standard deviations.
	 */
	private static final BigDecimal standardDeviationMultiplier = new BigDecimal(1.05);
	/**
	 * Used by excludeOverUnderBaseonRatio: if any over/under value is more than twice the smallest
	 * one, the game's over/under is marked not eligible.
	 */
	private static final int allowOverUnderRation = 2;
	/**
	 * A money-line source is dropped when both its away and its home price are above this limit.
	 */
	private static final BigDecimal moneyLineAndMaxOutlierRangLimit = new BigDecimal(1500);
	/**
	 * A spread price pair is dropped when both its away and its home price are above this limit.
	 */
	private static final BigDecimal spreadMaxOutlierRangLimit = new BigDecimal(1000);
	private static final BigDecimal moneyLineOutlierAvgDiff = new BigDecimal(60);
	/**
	 * A point spread is only taken from a source when its magnitude is exactly this value on both
	 * sides. For example, away +1.5 with home -1.5 is kept, and -2.5 is not.
	 */
	private static final BigDecimal maximumHomeSpreadAllow = new BigDecimal(1.5);
	/**
	 * Over/under values above this cap are removed before the average is taken. A value equal to
	 * the cap is kept.
	 */
	private static final BigDecimal maximumOverUnder = new BigDecimal(10);

	/**
	 * Builds one intermediate event per game in the feed, then inserts or updates each one.
	 * Because the whole loop is one serializable transaction, a failure on any game rolls back
	 * every event written in that call.
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void processGameScheduleData(MlbSeasonalAPIJsonBean mlbSeasonalAPIJsonBean, Long apiProviderId, Long sportId,
			SportAPIDataStatics apiDataStatics, DateTime now) {
		Long eventId = null;
		List<SportsEventInterMediator> eventsList = addAllMLBEvents(mlbSeasonalAPIJsonBean, apiProviderId, sportId, now);
		for (SportsEventInterMediator event : eventsList) {
			apiDataStatics.markTotalRecords();
			eventId = importSportsEventInterimService.getIdIfRecordAlreadyExists(event);
			// A lookup result of 0 means no stored record matches this game, so the event takes
			// the insert path instead.
			if (eventId != 0) {
				event.setId(eventId);
				updateGameSchedule(event, apiDataStatics, now);
			} else {
				importSportsEventInterimService.insertGameSchedule(event, apiDataStatics, now);
			}
		}
	}

	/**
	 * Odds only update events that the schedule import has already stored. Games with no matching
	 * record are counted in the total but are neither updated nor marked as skipped.
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void processOddsData(MlbOddsJsonBean mlbOddsJsonBean, Long apiProviderId, Long sportId,
			SportAPIDataStatics apiDataStatics, MlbConfiguration mlbConfiguration, DateTime now) {
		Long eventId = null;
		List<SportsEventInterMediator> eventsList = addAllMLBEventsForOdds(mlbOddsJsonBean, apiProviderId, sportId,
				mlbConfiguration, now);
		for (SportsEventInterMediator event : eventsList) {
			apiDataStatics.markTotalRecords();
			eventId = importSportsEventInterimService.getIdIfRecordAlreadyExists(event);
			// The stored id must be set before UpdateGameLineOdds, because every service call it
			// makes looks the record up by event.getId().
			if (eventId != 0) {
				event.setId(eventId);
				UpdateGameLineOdds(event, apiDataStatics, now);
			}
		}
	}

	/**
	 * Writes schedule changes for an existing event. If nothing has changed, the call only counts
	 * a skip. The processed flag is read before the update and passed into it. After the update,
	 * if the service finds no resolved event with the same score, the event is flagged unresolved,
	 * so a score change forces it to be resolved again.
	 */
	public void updateGameSchedule(SportsEventInterMediator event, SportAPIDataStatics apiDataStatics,
			DateTime now) {
		Long sameScoreResolvedSportsEventId = 0L;
		boolean isAnyChange = false;
		boolean isProcessed = false;
		int totalUpdateRecords = 0;
		isAnyChange = importSportsEventInterimService.checkIsAnyChangeToExistingGameScheduleRecord(event);
		if (isAnyChange) {
			isProcessed = importSportsEventInterimService.isApiDataProcessed(event.getId());
			totalUpdateRecords = importSportsEventInterimService.updateGameSchedule(event, isProcessed, now);
			apiDataStatics.markUpdated(totalUpdateRecords);
			sameScoreResolvedSportsEventId = importSportsEventInterimService.getResolvedSportEventIdWithSameScore(event);
			if (sameScoreResolvedSportsEventId == 0) {
				sportsEventsService.setUnresolvedSportsEvent(event.getId());
			}
		} else {
			// No field differs from the stored record, so the call writes nothing and counts the
			// record as skipped.
			apiDataStatics.markSkipped();
		}

	}

	/**
	 * Updates the stored lines for an existing event, but only while its API data is not yet
	 * processed. For a processed event the method returns without marking the record as updated or
	 * skipped.
	 */
	public void UpdateGameLineOdds(SportsEventInterMediator event, SportAPIDataStatics apiDataStatics,
			DateTime now) {
		boolean isProcessed = false;
		boolean isAnyChange = false;
		isProcessed = importSportsEventInterimService.isApiDataProcessed(event.getId());
		if (!isProcessed) {
			isAnyChange = importSportsEventInterimService.checkIsAnyChangeToExistingOddsRecord(event);
			if (isAnyChange) {
				int count = importSportsEventInterimService.updateGameLineOdds(event, now);
				apiDataStatics.markUpdated(count);
			} else {
				apiDataStatics.markSkipped();
			}
		}
	}

	/**
	 * Maps every game in the schedule feed, in feed order, to an intermediate event.
	 */
	private List<SportsEventInterMediator> addAllMLBEvents(MlbSeasonalAPIJsonBean mlbSeasonalAPIJsonBean,
			Long apiProviderId, Long sportId, DateTime now) {
		List<SportsEventInterMediator> eventsList = new ArrayList<SportsEventInterMediator>();
		SportsEventInterMediator interm = null;

		List<Games> games = mlbSeasonalAPIJsonBean.getGames();
		for (Games game : games) {
			interm = addMLBEvent(mlbSeasonalAPIJsonBean, game, apiProviderId, sportId, now);
			if (interm != null)
				eventsList.add(interm);
		}
		return eventsList;
	}

	/**
	 * Copies schedule, score and inning fields into a new intermediate event. Team ids are left
	 * null and only the names built from the references are set. Times are parsed with
	 * DateTime.parse. The original start time and the delay reason are set only when the feed
	 * gives an original start time.
	 */
	private SportsEventInterMediator addMLBEvent(MlbSeasonalAPIJsonBean mlbSeasonalAPIJsonBean, Games game,
			Long apiProviderId, Long sportId, DateTime now) {
		SportsEventInterMediator interm = new SportsEventInterMediator();
		interm.setSportId(sportId);
		interm.setApiGameId(Long.valueOf(game.getSchedule().getId()));
		interm.setAwayTeamId(null);
		interm.setHomeTeamId(null);
		interm.setAwayTeamName(getTeamNameFromId(mlbSeasonalAPIJsonBean, (long) game.getSchedule().getAwayTeam().getId()));
		interm.setHomeTeamName(getTeamNameFromId(mlbSeasonalAPIJsonBean, game.getSchedule().getHomeTeam().getId().longValue()));
		interm.setScheduleStatus(game.getSchedule().getScheduleStatus());
		interm.setPlayedStatus(game.getSchedule().getPlayedStatus());
		interm.setEventTime(DateTime.parse(game.getSchedule().getStartTime()));
		interm.setAwayTeamScore(Long.valueOf(game.getScore().getAwayScoreTotal()));
		interm.setHomeTeamScore(Long.valueOf(game.getScore().getHomeScoreTotal()));
		interm.setCurrentInning(game.getScore().getCurrentInning());
		interm.setCurrentInningHalf(game.getScore().getCurrentInningHalf());
		interm.setApiProviderId(apiProviderId);
		// Every event from one payload gets the payload-level last-updated time, not a per-game
		// time.
		interm.setLastUpdatedOn((DateTime.parse(mlbSeasonalAPIJsonBean.getLastUpdatedOn())));
		if (null != game.getSchedule().getOriginalStartTime()) {
			interm.setOriginalStartTime((DateTime.parse(game.getSchedule().getOriginalStartTime())));
			interm.setDelayedOrPostponedReason(game.getSchedule().getDelayedOrPostponedReason());
		}
		return interm;
	}

	/**
	 * Scans all team references and keeps the city and name of the last one whose id matches. The
	 * result is "city name". If no reference matches, the result is a single space.
	 */
	private String getTeamNameFromId(MlbSeasonalAPIJsonBean mlbSeasonalAPIJsonBean, Long id) {
		String teamName = "";
		String cityName = "";
		List<TeamReferences> teamRefList = mlbSeasonalAPIJsonBean.getReferences().getTeamReferences();
		for (TeamReferences teamRef : teamRefList) {
			if (teamRef.getId() == id.longValue()) {
				teamName = teamRef.getName();
				cityName = teamRef.getCity();
			}
		}
		return cityName + " " + teamName;
	}

	/**
	 * Maps each game line entry to an event carrying its aggregated odds. Games that have no
	 * source lines return null and are left out of the list.
	 */
	private List<SportsEventInterMediator> addAllMLBEventsForOdds(MlbOddsJsonBean mlbOddsJsonBean, Long apiProviderId,
			Long sportId, MlbConfiguration mlbConfiguration, DateTime now) {
		List<SportsEventInterMediator> eventsList = new ArrayList<SportsEventInterMediator>();
		SportsEventInterMediator interm = null;

		List<GameLines> gameLines = mlbOddsJsonBean.getGameLines();
		for (GameLines gameLine : gameLines) {
			interm = addMLBEventForOdds(mlbOddsJsonBean, gameLine, apiProviderId, sportId, mlbConfiguration, now);
			if (interm != null)
				eventsList.add(interm);
		}
		return eventsList;
	}

	/**
	 * Sets the identifying fields that getIdIfRecordAlreadyExists later uses to match a stored
	 * event, then fills in the lines.
	 */
	private SportsEventInterMediator addMLBEventForOdds(MlbOddsJsonBean mlbOddsJsonBean, GameLines gameLine,
			Long apiProviderId, Long sportId, MlbConfiguration mlbConfiguration, DateTime now) {
		SportsEventInterMediator interm = new SportsEventInterMediator();
		interm.setSportId(sportId);
		interm.setApiProviderId(apiProviderId);
		interm.setLastUpdatedOn((DateTime.parse(mlbOddsJsonBean.getLastUpdatedOn())));
		interm.setApiGameId((long) gameLine.getGame().getId());
		return getLinesDataFromAllSources(gameLine, interm, mlbConfiguration, now);
	}

	/**
	 * Aggregates one game's lines across all sources. First, each source's latest full-game values
	 * go into maps keyed by the lower-cased source name. A JSON snapshot of those raw maps is
	 * stored. Then each market is filtered and averaged in turn: spread, spread home price, money
	 * line and over/under. Returns null when the game has no source lines at all.
	 */
	private SportsEventInterMediator getLinesDataFromAllSources(GameLines gameLine, SportsEventInterMediator interm,
			MlbConfiguration mlbConfiguration, DateTime now) {
		List<Lines> lines = gameLine.getLines();
		if (lines.size() > 0) {
			int apiGameId = gameLine.getGame().getId();
			int noOfSources = lines.size();
			BigDecimal awaySpread = null, homeSpread = null, awaylineForSpread = null, homelineForSpread = null,
					awaylineForMoneyLine = null, homelineForMoneyLine = null, overUnder = null, avgHomeSpread = null,
					avgHomeLineForSpread = null, avgHomeLineForMoneyLine = null, avgAwayLineForMoneyLine = null,
					avgMoneyLine = null, avgOverUnder = null;
			String sourcewiseGamelineStr = null;
			boolean eligibleSpread = true;
			boolean eligibleMoneyLine = true;
			boolean eligibleOverUnder = true;
			// Keys are lower-cased source names, so two sources whose names differ only by case
			// overwrite each other. The last one read wins.
			Map<String, BigDecimal> awaySpreadsMap = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> homeSpreadsMap = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> awayLinesForSpreadMap = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> homeLinesForSpreadMap = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> awayLinesForMoneyLineMap = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> homeLinesForMoneyLineMap = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> overUnderLinesMap = new HashMap<String, BigDecimal>();
			EligibleForPublish eligile = new EligibleForPublish();
			String sourceName = null;

			for (int i = 0; i < noOfSources; i++) {
				// A value that is null for a source is simply not put in that market's map. So
				// each map can hold a different set of sources.
				sourceName = lines.get(i).getSource().getName();

				awaySpread = getAwaySpreadDataFromSources(lines.get(i));
				if (awaySpread != null)
					awaySpreadsMap.put(sourceName.toLowerCase(), awaySpread);

				homeSpread = getHomeSpreadDataFromSources(lines.get(i));
				if (homeSpread != null)
					homeSpreadsMap.put(sourceName.toLowerCase(), homeSpread);

				awaylineForSpread = getSpreadDataFromSources("away", lines.get(i));
				if (awaylineForSpread != null)
					awayLinesForSpreadMap.put(sourceName.toLowerCase(), awaylineForSpread);

				homelineForSpread = getSpreadDataFromSources("home", lines.get(i));
				if (homelineForSpread != null)
					homeLinesForSpreadMap.put(sourceName.toLowerCase(), homelineForSpread);

				awaylineForMoneyLine = getMoneyLineDataFromSources("away", lines.get(i));
				homelineForMoneyLine = getMoneyLineDataFromSources("home", lines.get(i));
				// Both money-line prices go in only as a pair. This keeps the away and home maps
				// on the same key set, which excludeMoneyLineBaseOnRangeAndMaxLimit relies on when
				// it looks up the home value for each away key.
				if (homelineForMoneyLine != null && awaylineForMoneyLine != null) {
					awayLinesForMoneyLineMap.put(sourceName.toLowerCase(), awaylineForMoneyLine);
					homeLinesForMoneyLineMap.put(sourceName.toLowerCase(), homelineForMoneyLine);
				}

				overUnder = getOverUnderDataFromSources(lines.get(i));
				if (overUnder != null)
					overUnderLinesMap.put(sourceName.toLowerCase(), overUnder);
			}

			// Over/under eligibility is checked on a copy of the map, so the map itself stays
			// unfiltered for the JSON snapshot. Spread and money line are always passed as
			// eligible.
			eligibleOverUnder = checkOverUnderEligibleForPublish(overUnderLinesMap);
			eligile = eligile.toGameLines(eligibleSpread, eligibleMoneyLine, eligibleOverUnder);

			// The snapshot is taken before any exclusion step changes the maps, so it records each
			// source's raw values. If serialization fails the string is null, and the event's
			// source-wise details are left unset.
			sourcewiseGamelineStr = getSourseWiseGamelineDetails(apiGameId, awaySpreadsMap, homeSpreadsMap,
					awayLinesForSpreadMap, homeLinesForSpreadMap, awayLinesForMoneyLineMap, homeLinesForMoneyLineMap,
					overUnderLinesMap, eligile, now);
			if (null != sourcewiseGamelineStr)
				interm.setSourceWiseGamelineDetails(sourcewiseGamelineStr);

			////////// Calculation of Home and Away Spread//////////
			excludeBaseOnsign(homeSpreadsMap, "spread");
			// The signed average is used here, so opposite spreads cancel out. For example, +1.5
			// and -1.5 sum to zero, the average is null, and with exactly two sources the
			// preferred source's own value is used instead.
			avgHomeSpread = calculateSpreadAverage(homeSpreadsMap);
			if (avgHomeSpread == null && homeSpreadsMap != null && homeSpreadsMap.size() == 2) {
				avgHomeSpread = getLinedataIfSouceWithDiffSign(homeSpreadsMap);
				interm.setSpread(avgHomeSpread);
			}else if(avgHomeSpread != null){
				// With a non-zero average, the sign is set to the majority sign among the
				// remaining sources, breaking ties by the preferred source.
				avgHomeSpread = assignSign(avgHomeSpread, homeSpreadsMap);
				interm.setSpread(avgHomeSpread);
			}

			/////////// Calculation of Home Line for Spread and Away Line
			/////////// Money Line //////////////////
			excludeSpreadHomeLineBaseOnRangeAndMaxLimit(awayLinesForSpreadMap, homeLinesForSpreadMap);
			excludeBaseOnsign(homeLinesForSpreadMap, "homeLineSpread");
			excludeBaseOnStandardDeviation(homeLinesForSpreadMap);
			avgHomeLineForSpread = calculateAverage(homeLinesForSpreadMap);
			if (avgHomeLineForSpread == null && homeLinesForSpreadMap != null && homeLinesForSpreadMap.size() == 2) {
				avgHomeLineForSpread = getLinedataIfSouceWithDiffSign(homeLinesForSpreadMap);
			}else if(avgHomeLineForSpread != null){
				avgHomeLineForSpread = assignSign(avgHomeLineForSpread, homeLinesForSpreadMap);
			}
			// A zero or missing average leaves the spread home line unset. Otherwise the
			// configured points are applied first and then the result is rounded to a whole price.
			if (null != avgHomeLineForSpread
					&& avgHomeLineForSpread.compareTo(BigDecimal.ZERO) != 0) {
				avgHomeLineForSpread = calculateLinesValues(avgHomeLineForSpread, false, mlbConfiguration);
				avgHomeLineForSpread = roundingSpreadHomeLineAndMoneyLine(avgHomeLineForSpread);
				interm.setSpreadHomeLine(avgHomeLineForSpread.longValue());
			}

			// Money-line pairs are range-filtered together, but the sign and deviation filters
			// then run on each side separately. So the away and home maps can end up with
			// different sources.
			excludeMoneyLineBaseOnRangeAndMaxLimit(awayLinesForMoneyLineMap, homeLinesForMoneyLineMap);
			excludeBaseOnsign(awayLinesForMoneyLineMap, "awayLineMoneyLine");
			excludeBaseOnStandardDeviation(awayLinesForMoneyLineMap);
			avgAwayLineForMoneyLine = calculateAverage(awayLinesForMoneyLineMap);
			if (avgAwayLineForMoneyLine == null && awayLinesForMoneyLineMap != null
					&& awayLinesForMoneyLineMap.size() == 2) {
				avgAwayLineForMoneyLine = getLinedataIfSouceWithDiffSign(awayLinesForMoneyLineMap);
			}else if (avgAwayLineForMoneyLine != null) {
				avgAwayLineForMoneyLine = assignSign(avgAwayLineForMoneyLine, awayLinesForMoneyLineMap);
			}
			excludeBaseOnsign(homeLinesForMoneyLineMap, "homeLineMoneyLine");
			excludeBaseOnStandardDeviation(homeLinesForMoneyLineMap);
			avgHomeLineForMoneyLine = calculateAverage(homeLinesForMoneyLineMap);
			if (avgHomeLineForMoneyLine == null && homeLinesForMoneyLineMap != null && homeLinesForMoneyLineMap
					.size() == 2) {
				avgHomeLineForMoneyLine = getLinedataIfSouceWithDiffSign(awayLinesForMoneyLineMap);
			}else if(avgHomeLineForMoneyLine != null){
				avgHomeLineForMoneyLine = assignSign(avgHomeLineForMoneyLine, homeLinesForMoneyLineMap);
			}

			if (avgHomeLineForMoneyLine != null && avgAwayLineForMoneyLine != null) {
				// The published money line is the mean of the two side magnitudes, signed by the
				// home majority. For example, home -150 and away +130 give (150 + 130) / 2 = 140,
				// which becomes -140. Dividing by 2 always terminates, so the exact divide cannot
				// throw.
				avgMoneyLine = (avgHomeLineForMoneyLine.abs().add(avgAwayLineForMoneyLine.abs())).divide(new BigDecimal(2));
				avgMoneyLine = assignSign(avgMoneyLine, homeLinesForMoneyLineMap);
				avgMoneyLine = calculateLinesValues(avgMoneyLine, true, mlbConfiguration);
				// Only results with a magnitude above 99 are published. Anything smaller leaves
				// the money line and the odds unset on the event.
				if (avgMoneyLine.abs().compareTo(new BigDecimal(99)) > 0) {
					avgMoneyLine = roundingSpreadHomeLineAndMoneyLine(avgMoneyLine);
					interm.setMoneyLine(avgMoneyLine.intValue());
					interm = prepareOddsFromMoneyLine(interm);
				}
			}

			////////// Calculation of Over Under////////////
			excludeBaseOnsign(overUnderLinesMap, "overUnder");
			excludeBaseOnStandardDeviation(overUnderLinesMap);
			excludeBaseOnMinMaxValue(overUnderLinesMap, null, maximumOverUnder);
			avgOverUnder = calculateAverage(overUnderLinesMap);
			avgOverUnder = roundingOverUnder(avgOverUnder);
			interm.setOverUnder(avgOverUnder);

			return interm;
		}
		return null;
	}

	/**
	 * Drops a source from both money-line maps when its away and home prices are both above 1500.
	 * Removal waits until iteration ends, so the maps are not changed while they are being
	 * iterated.
	 */
	private void excludeMoneyLineBaseOnRangeAndMaxLimit(Map<String, BigDecimal> awayLineMap,
			Map<String, BigDecimal> homeLineMap) {

		BigDecimal awayLine;
		BigDecimal homeLine;
		Set<String> excludeKeySet = new HashSet<String>();
		BigDecimal val;
		Iterator<Entry<String, BigDecimal>> it = awayLineMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BigDecimal> entry = (Map.Entry<String, BigDecimal>) it.next();
			awayLine = entry.getValue();
			homeLine = homeLineMap.get(entry.getKey());

			val = (awayLine.abs().subtract(homeLine.abs()));
			if (awayLine.compareTo(moneyLineAndMaxOutlierRangLimit) == 1
					&& homeLine.compareTo(moneyLineAndMaxOutlierRangLimit) == 1) {
				excludeKeySet.add(entry.getKey());
			}
		}
		if (null != excludeKeySet && excludeKeySet.size() > 0) {
			awayLineMap.keySet().removeAll(excludeKeySet);
			homeLineMap.keySet().removeAll(excludeKeySet);
		}
	}

	/**
	 * Same as the money-line range check, but for spread prices with a limit of 1000. Matching
	 * keys are removed from both maps after the scan.
	 */
	private void excludeSpreadHomeLineBaseOnRangeAndMaxLimit(Map<String, BigDecimal> awayLineMap,
			Map<String, BigDecimal> homeLineMap) {

		BigDecimal awayLine;
		BigDecimal homeLine;
		Set<String> excludeKeySet = new HashSet<String>();
		BigDecimal val;
		Iterator<Entry<String, BigDecimal>> it = awayLineMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BigDecimal> entry = (Map.Entry<String, BigDecimal>) it.next();
			awayLine = entry.getValue();
			homeLine = homeLineMap.get(entry.getKey());

			val = (awayLine.abs().subtract(homeLine.abs()));
			if (awayLine.compareTo(spreadMaxOutlierRangLimit) == 1
					&& homeLine.compareTo(spreadMaxOutlierRangLimit) == 1) {
				excludeKeySet.add(entry.getKey());
			}
		}
		if (null != excludeKeySet && excludeKeySet.size() > 0) {
			awayLineMap.keySet().removeAll(excludeKeySet);
			homeLineMap.keySet().removeAll(excludeKeySet);
		}
	}

	/**
	 * Removes entries whose sign is in the minority, so that one-sided outliers do not distort the
	 * average. Zero values are always removed, except for type "spread". For example, -110, -105
	 * and +100 give one positive and two negative, so +100 is removed. If the counts are equal, no
	 * entry is removed for its sign.
	 */
	private void excludeBaseOnsign(Map<String, BigDecimal> lineMap, String type) {
		Iterator<Entry<String, BigDecimal>> it;
		int noOfTimesPositive = 0;
		int noOfTimesNegative = 0;
		Set<String> excludeKeySet = new HashSet<String>();

		if (null != lineMap) {
			excludeKeySet = new HashSet<String>();
			it = lineMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, BigDecimal> entry = (Map.Entry<String, BigDecimal>) it.next();
				if (null != entry.getValue()) {
					// A zero spread is kept for "spread" but counts toward neither sign. For every
					// other market, a zero price or total is dropped.
					if (entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) == 0) {
						if (!type.equalsIgnoreCase("spread"))
							excludeKeySet.add(entry.getKey());
					} else if (entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
						noOfTimesPositive++;
					} else if (entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) < 0) {
						noOfTimesNegative++;
					}
				}
			}
			// The second pass decides removals only after both counts are final. Doing it in the
			// first loop would judge early entries against partial counts.
			Iterator<Entry<String, BigDecimal>> itExclude = lineMap.entrySet().iterator();
			while (itExclude.hasNext()) {
				Map.Entry<String, BigDecimal> entry = (Map.Entry<String, BigDecimal>) itExclude.next();
				if (noOfTimesPositive > noOfTimesNegative) {
					if (entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) < 0) {
						excludeKeySet.add(entry.getKey());
					}
				} else if (noOfTimesPositive < noOfTimesNegative) {
					if (entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
						excludeKeySet.add(entry.getKey());
					}
				}
			}
			if (null != excludeKeySet && excludeKeySet.size() > 0)
				lineMap.keySet().removeAll(excludeKeySet);
		}
	}

	/**
	 * Removes values outside mean ± 1.05 standard deviations. This runs only when there are at
	 * least three values and they are not all equal. For example, with 100, 110 and 200: the mean
	 * is about 136.67 and the deviation about 55.08, so the band is about 78.84 to 194.50, and 200
	 * is removed. Bounds are strict, so a value exactly on the edge is also removed.
	 */
	private void excludeBaseOnStandardDeviation(Map<String, BigDecimal> lineMap) {
		BigDecimal standardDeviation = findStandardDeviation(lineMap);
		BigDecimal mean = findMean(lineMap);
		BigDecimal minRange = new BigDecimal(0);
		BigDecimal maxRange = new BigDecimal(0);
		BigDecimal value = new BigDecimal(0);
		BigDecimal lastValue = null;
		Set<String> excludeKeySet = new HashSet<String>();
		Entry<String, BigDecimal> entry;
		boolean allValEquals = true;
		Iterator<Entry<String, BigDecimal>> it = lineMap.entrySet().iterator();

		while (it.hasNext()) {
			entry = (Map.Entry<String, BigDecimal>) it.next();
			// if equal, it will return 0 value, or less then 0 if A<B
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

		if (lineMap.size() >= 3 && !allValEquals) {
			it = lineMap.entrySet().iterator();
			while (it.hasNext()) {
				entry = (Map.Entry<String, BigDecimal>) it.next();
				if (null != entry.getValue() && standardDeviation.compareTo(BigDecimal.ZERO) >= 0) {
					// Both bounds are rounded toward positive infinity at seven decimals, which
					// moves the whole band up slightly.
					minRange = (mean.subtract(standardDeviation.multiply(standardDeviationMultiplier)))
							.setScale(7, RoundingMode.CEILING);
					maxRange = (mean.add(standardDeviation.multiply(standardDeviationMultiplier)))
							.setScale(7, RoundingMode.CEILING);

					value = entry.getValue();
					if (value.compareTo(minRange) > 0 && value.compareTo(maxRange) < 0) {
					} else {
						excludeKeySet.add(entry.getKey());
					}
				}
			}
			if (null != excludeKeySet && excludeKeySet.size() > 0)
				lineMap.keySet().removeAll(excludeKeySet);
		}
	}

	/**
	 * Removes values below minValue or above maxValue. A null bound turns that side off, and a
	 * value equal to a bound is kept. For example, with a maximum of 10, a total of 10 stays and
	 * 10.5 is removed.
	 */
	private void excludeBaseOnMinMaxValue(Map<String, BigDecimal> lineMap, BigDecimal minValue, BigDecimal maxValue) {
		Iterator<Entry<String, BigDecimal>> it;
		Set<String> excludeKeySet = new HashSet<String>();
		if (null != lineMap) {
			excludeKeySet = new HashSet<String>();
			it = lineMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, BigDecimal> entry = (Map.Entry<String, BigDecimal>) it.next();
				if (null != entry.getValue()) {
					if (null != minValue && entry.getValue().compareTo(minValue) == -1) {
						excludeKeySet.add(entry.getKey());
					}
					if (null != maxValue && entry.getValue().compareTo(maxValue) == 1) {
						excludeKeySet.add(entry.getKey());
					}
				}

			}
			if (null != excludeKeySet && excludeKeySet.size() > 0) {
				lineMap.keySet().removeAll(excludeKeySet);
			}
		}
	}

	/**
	 * All-or-nothing check on over/under totals. It finds the smallest value and clears the whole
	 * map if any value is more than twice that. For example, 8, 8.5 and 17 are all cleared because
	 * 17 > 16. Values of exactly twice the minimum are allowed.
	 */
	private void excludeOverUnderBaseonRatio(Map<String, BigDecimal> lineMap) {
		BigDecimal minVal = null;
		Iterator<Entry<String, BigDecimal>> it;
		boolean isEligibleForpublish=true;
		if (null != lineMap && lineMap.size() > 0) {
			it = lineMap.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry<String, BigDecimal> entry = (Map.Entry<String, BigDecimal>) it.next();
				if (minVal == null)
					minVal = entry.getValue();
				if (minVal.compareTo(entry.getValue()) > 0)
					minVal = entry.getValue();
			}
			Iterator<Entry<String, BigDecimal>> itExclude = lineMap.entrySet().iterator();
			while (itExclude.hasNext()) {
				Map.Entry<String, BigDecimal> entry = (Map.Entry<String, BigDecimal>) itExclude.next();
				if (entry.getValue().compareTo(minVal.multiply(new BigDecimal(allowOverUnderRation))) > 0)
					isEligibleForpublish=false;
			}
			if(!isEligibleForpublish)
				lineMap.clear();
		}
	}

	/**
	 * Averages magnitudes, so signs are ignored, rounding toward positive infinity at two
	 * decimals. For example, 100, 101 and 101 give 302 / 3 = 100.67. Returns null when the map is
	 * null or empty, or when every value is zero. Callers treat null as no usable line.
	 */
	private BigDecimal calculateAverage(Map<String, BigDecimal> lineMap) {
		BigDecimal sum = new BigDecimal(BigInteger.ZERO);
		if (null != lineMap && lineMap.size() > 0) {
			sum = new BigDecimal(BigInteger.ZERO);
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet())
				sum = sum.add(entry.getValue().abs());
			if (sum.compareTo(BigDecimal.ZERO) != 0)
				return sum.divide(new BigDecimal(lineMap.size()), 2, RoundingMode.CEILING);
		}
		return null;
	}

	/**
	 * List form of the magnitude average, with the same two-decimal ceiling and null rules.
	 */
	private BigDecimal calculateAverage(List<BigDecimal> lines) {
		if (lines.size() > 0) {
			BigDecimal sum = new BigDecimal(BigInteger.ZERO);
			for (BigDecimal line : lines)
				sum = sum.add(line.abs());
			if (sum.compareTo(BigDecimal.ZERO) != 0)
				return sum.divide(new BigDecimal(lines.size()), 2, RoundingMode.CEILING);
		}
		return null;
	}

	/**
	 * Unlike calculateAverage, this keeps the signs. For example, -1.5, -1.5 and +1.5 give -1.5 /
	 * 3 = -0.50. A sum of zero returns null, which is what lets the caller fall back to the
	 * preferred source for evenly split spreads.
	 */
	private BigDecimal calculateSpreadAverage(Map<String, BigDecimal> lineMap) {
		if (null != lineMap && lineMap.size() > 0) {
			BigDecimal sum = new BigDecimal(BigInteger.ZERO);
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet())
				sum = sum.add(entry.getValue());
			if (sum.compareTo(BigDecimal.ZERO) != 0)
				return sum.divide(new BigDecimal(lineMap.size()), 2, RoundingMode.CEILING);
		}
		return null;
	}

	/**
	 * Returns the away or home American price from the newest full-game money-line entry. Entries
	 * are read in list order, and one with an equal timestamp replaces the one before it, so the
	 * last entry among ties wins. The result is null when there are no full-game entries or when
	 * type is neither "away" nor "home".
	 */
	private BigDecimal getMoneyLineDataFromSources(String type, Lines line) {
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal latestMoneyLine = null;
		String gameSegment = null;
		if (null != line.getMoneyLines() && line.getMoneyLines().size() != 0) {
			for (MoneyLines moneyLine : line.getMoneyLines()) {
				gameSegment = moneyLine.getMoneyLine().getGameSegment();
				if (GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL) {
					BigDecimal awayLine = moneyLine.getMoneyLine().getAwayLine().getAmerican();
					BigDecimal homeLine = moneyLine.getMoneyLine().getHomeLine().getAmerican();

					@SuppressWarnings("unused")
					BigDecimal val = (awayLine.abs().subtract(homeLine.abs()));
					
					  asOfTime = new DateTime(moneyLine.getAsOfTime(),DateTimeZone.UTC); 
					  if (latestAsOfTime == null) 
						  latestAsOfTime = new DateTime(moneyLine.getAsOfTime(),DateTimeZone.UTC); 
					  // On the first full-game entry latestAsOfTime was just set to the same
					  // instant. The isEqual branch is what lets that first entry be taken.
					  if (asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) { 
						  if (type.equalsIgnoreCase("away")) { 
							  latestMoneyLine =moneyLine.getMoneyLine().getAwayLine().getAmerican();
						  } else if (type.equalsIgnoreCase("home")){
							  latestMoneyLine = moneyLine.getMoneyLine().getHomeLine().getAmerican();
						  } latestAsOfTime = asOfTime;
						  
					  }
				}
			}
			return latestMoneyLine;
		}
		return null;
	}

	/**
	 * Takes the home spread from the newest full-game point spread. It keeps that spread only if
	 * both sides have the same magnitude and that magnitude is exactly 1.5. Any other newest entry
	 * gives null, even if an older entry was valid.
	 */
	private BigDecimal getHomeSpreadDataFromSources(Lines line) {
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal latestAwaySpreads = null;
		BigDecimal latestHomeSpreads = null;
		String gameSegment = null;
		if (null != line.getPointSpreads() && line.getPointSpreads().size() != 0) {
			for (PointSpreads pointSpread : line
					.getPointSpreads()) {
				gameSegment = pointSpread.getPointSpread().getGameSegment();
				if (GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL) {

					asOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					if (latestAsOfTime == null)
						 latestAsOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					if (asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) {
						latestAwaySpreads = pointSpread.getPointSpread().getAwaySpread();
						latestHomeSpreads = pointSpread.getPointSpread().getHomeSpread();
						latestAsOfTime = asOfTime;
						if (latestAwaySpreads.abs().compareTo(latestHomeSpreads.abs()) != 0){
							latestHomeSpreads = null;
						}
						else if (latestHomeSpreads.abs().compareTo(maximumHomeSpreadAllow) != 0){
							latestHomeSpreads = null;
						}
					}
				}
			}
			return latestHomeSpreads;
		}
		return null;
	}

	/**
	 * Mirror of getHomeSpreadDataFromSources for the away side, with the same equal-magnitude and
	 * 1.5 rules applied to the newest full-game entry.
	 */
	private BigDecimal getAwaySpreadDataFromSources(Lines line) {
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal latestAwaySpreads = null;
		BigDecimal latestHomeSpreads = null;
		String gameSegment = null;
		if (null != line.getPointSpreads() && line.getPointSpreads().size() != 0) {
			for (PointSpreads pointSpread : line
					.getPointSpreads()) {
				gameSegment = pointSpread.getPointSpread().getGameSegment();
				if (GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL) {

					asOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					if (latestAsOfTime == null)
						latestAsOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC);
					if (asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) {
						latestAwaySpreads = pointSpread.getPointSpread().getAwaySpread();
						latestHomeSpreads = pointSpread.getPointSpread().getHomeSpread();
						latestAsOfTime = asOfTime;
						if (latestAwaySpreads.abs().compareTo(latestHomeSpreads.abs()) != 0){
							latestAwaySpreads = null;
						}
						else if (latestAwaySpreads.abs().compareTo(maximumHomeSpreadAllow) != 0){
							latestAwaySpreads = null;
						}
					}
				}
			}
			return latestAwaySpreads;
		}
		return null;
	}

	/**
	 * Returns the American price for the chosen side of the newest full-game point spread, not the
	 * spread points themselves. The same newest-wins and ties-to-last rules apply.
	 */
	private BigDecimal getSpreadDataFromSources(String type, Lines line) {
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal latestPointSpread = null;
		BigDecimal awayLine;
		BigDecimal homeLine = null;
		String gameSegment = null;
		if (null != line.getPointSpreads() && line.getPointSpreads().size() != 0) {
			for (PointSpreads pointSpread : line
					.getPointSpreads()) {
				gameSegment = pointSpread.getPointSpread().getGameSegment();
				if (GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL) {
					awayLine = pointSpread.getPointSpread().getAwayLine().getAmerican();
					homeLine = pointSpread.getPointSpread().getHomeLine().getAmerican();

					@SuppressWarnings("unused")
					BigDecimal val = (awayLine.abs().subtract(homeLine.abs()));
					
					  asOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC); 
					  if (latestAsOfTime == null) 
						  latestAsOfTime = new DateTime(pointSpread.getAsOfTime(),DateTimeZone.UTC); 
					  if (asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) { 
						  if (type.equalsIgnoreCase("away")) { 
						      latestPointSpread = pointSpread.getPointSpread().getAwayLine().getAmerican(); 
						  } else if (type.equalsIgnoreCase("home")){
							  latestPointSpread =pointSpread.getPointSpread().getHomeLine().getAmerican(); } 
						     latestAsOfTime = asOfTime;
						 
					}
				}
			}
			return latestPointSpread;
		}
		return null;
	}

	/**
	 * Returns the total from the newest full-game over/under entry, or null when the source has
	 * none. An entry with an equal timestamp replaces the earlier one.
	 */
	private BigDecimal getOverUnderDataFromSources(Lines line) {
		DateTime asOfTime = null;
		DateTime latestAsOfTime = null;
		BigDecimal latestOverUnder = null;
		String gameSegment = null;
		if (null != line.getOverUnders() && line.getOverUnders().size() != 0) {
			for (OverUnders overUnder : line.getOverUnders()) {
				gameSegment = overUnder.getOverUnder().getGameSegment();
				if (GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL) {
					
					 asOfTime = new DateTime(overUnder.getAsOfTime(),DateTimeZone.UTC);
					 if (latestAsOfTime == null)
						 latestAsOfTime = new DateTime(overUnder.getAsOfTime(),DateTimeZone.UTC);
					 if (asOfTime.isAfter(latestAsOfTime) || asOfTime.isEqual(latestAsOfTime)) {
						 latestOverUnder = overUnder.getOverUnder().getOverUnder(); 
						 latestAsOfTime = asOfTime; 
					 }
					 
				}
			}
			return latestOverUnder;
		}
		return null;
	}

	/**
	 * Converts the published money line into a fraction. A positive line over 99 becomes line/100,
	 * for example +150 → 150/100. Any other value becomes 100/|line|, for example -140 → 100/140.
	 * Zero becomes 100/100.
	 */
	private SportsEventInterMediator prepareOddsFromMoneyLine(SportsEventInterMediator event) {
		long moneyLine = event.getMoneyLine();

		if (moneyLine == 0) {
			event.setOddsNumerator(100);
			event.setOddsDenominator(100);
		} else if (moneyLine > 99) {
			event.setOddsNumerator((int) moneyLine);
			event.setOddsDenominator(100);
		} else {
			event.setOddsNumerator(100);
			event.setOddsDenominator((int)Math.abs(moneyLine));
		}
		return event;
	}

	/**
	 * Rounds by magnitude. A fraction below .5 goes toward zero and above .5 away from zero. A
	 * fraction of exactly .5 returns the value unchanged. For example, 2.3 → 2, -2.7 → -3 and 2.5
	 * stays 2.5.
	 */
	private BigDecimal rounding(BigDecimal value) {
		if (null != value) {
			int intVal = value.abs().intValue();
			BigDecimal decimalPoints = value.abs().subtract(new BigDecimal(intVal));
			if (decimalPoints.compareTo(new BigDecimal(0.5)) == 0)
				return value;

			else if (decimalPoints.compareTo(new BigDecimal(0.5)) < 0)
				return value.setScale(0, RoundingMode.DOWN);
			else
				return value.setScale(0, RoundingMode.UP);
		}
		return null;
	}

	/**
	 * Rounds the magnitude to the nearest half. A fraction below .25 goes down to the whole
	 * number, .25 up to but not including .75 becomes .5, and .75 or more goes up to the next
	 * whole number. For example, 8.20 → 8, 8.30 → 8.5 and 8.80 → 9. The result is built from the
	 * absolute value, so the sign is dropped.
	 */
	private BigDecimal roundingOverUnder(BigDecimal value) {
		if (null != value) {
			int intVal = value.abs().intValue();
			BigDecimal decimalPoints = value.abs().subtract(new BigDecimal(intVal));
			if (decimalPoints.compareTo(new BigDecimal(0.25)) < 0) {
				return new BigDecimal(intVal);
			} else if (decimalPoints.compareTo(new BigDecimal(0.25)) >= 0
					&& decimalPoints.compareTo(new BigDecimal(0.75)) < 0) {
				return new BigDecimal(intVal).add(new BigDecimal(0.5));
			} else if (decimalPoints.compareTo(new BigDecimal(0.75)) >= 0) {
				return new BigDecimal(intVal).add(new BigDecimal(1));
			}
		}
		return null;
	}

	/**
	 * A fraction below .45 rounds toward zero, and .45 or more rounds away from zero. For
	 * example, 110.44 becomes 110 and -110.45 becomes -111.
	 */
	private BigDecimal roundingSpreadHomeLineAndMoneyLine(BigDecimal value) {
		boolean isPositive = false;
		BigDecimal returnVal = null;
		if (value.compareTo(new BigDecimal(BigInteger.ZERO)) > 0)
			isPositive = true;
		if (null != value) {
			int intVal = value.abs().intValue();
			BigDecimal decimalPoints = value.abs().subtract(new BigDecimal(intVal));
			if (decimalPoints.compareTo(new BigDecimal("0.45")) < 0)
				returnVal = new BigDecimal(intVal);
			else if (decimalPoints.compareTo(new BigDecimal("0.45")) >= 0)
				returnVal = new BigDecimal(intVal).add(new BigDecimal(1));
			// The rounding is done on the magnitude, and the original sign is restored here. Zero
			// takes the negative branch and still comes out as zero.
			if (isPositive){
				return returnVal.abs();
			}else{
				return returnVal.abs().multiply(new BigDecimal(-1));
			}		}
		return null;
	}

	/**
	 * Applies the majority sign of the map's values to the magnitude of value. For example, signs
	 * -, -, + make the result negative. Zeros do not count toward either sign. On a tie the sign
	 * comes from the first preferred source present. If none of those sources is present, or the
	 * map is null or empty, value is returned unchanged.
	 */
	private BigDecimal assignSign(BigDecimal value, Map<String, BigDecimal> lineMap) {
		int size = 0;
		int noOfTimesPositive = 0;
		int noOfTimesNegative = 0;
		boolean ispositive = false;
		if (null != lineMap && lineMap.size() > 0) {
			size = lineMap.size();
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
				if (entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
					noOfTimesPositive++;
				} else if (entry.getValue().compareTo(new BigDecimal(BigInteger.ZERO)) < 0) {
					noOfTimesNegative++;
				}
			}
			if (noOfTimesPositive > noOfTimesNegative)
				return value.abs();
			else if (noOfTimesNegative > noOfTimesPositive)
				return value.abs().multiply(new BigDecimal(-1));
			else {
				// Tie: take the sign from the preferred sportsbook
				ispositive = false;
				// The preference order for breaking a tie is the three SportBookSources constants
				// in the order checked below.
				if (lineMap.containsKey(SportBookSources.BOVADA.name().toLowerCase()))
					ispositive = (lineMap.get(SportBookSources.BOVADA.name().toLowerCase()))
							.compareTo(new BigDecimal(BigInteger.ZERO)) > 0;
				else if (lineMap.containsKey(SportBookSources.BETONLINE.name().toLowerCase()))
					ispositive = (lineMap.get(SportBookSources.BETONLINE.name().toLowerCase()))
							.compareTo(new BigDecimal(BigInteger.ZERO)) > 0;
				else if (lineMap.containsKey(SportBookSources.SPORT888.name().toLowerCase()))
					ispositive = (lineMap.get(SportBookSources.SPORT888.name().toLowerCase()))
							.compareTo(new BigDecimal(BigInteger.ZERO)) > 0;
				else
					return value;
				if (ispositive)
					return value.abs();
				else
					return value.abs().multiply(new BigDecimal(-1));
			}
		}
		return value;
	}

	/**
	 * Runs the over/under filters (sign, deviation and ratio) on a copy, so the caller's map is
	 * not changed. Returns true if at least one value survives.
	 */
	private boolean checkOverUnderEligibleForPublish(Map<String, BigDecimal> lineMap) {
		Map<String, BigDecimal> map = new HashMap<String, BigDecimal>();

		map.putAll(lineMap);

		excludeBaseOnsign(map, "overUnder");
		excludeBaseOnStandardDeviation(map);
		excludeOverUnderBaseonRatio(map);
		if (map != null && map.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Gives a result only when the entries sum to exactly zero. For example, +1.5 and -1.5 return
	 * the value of the first preferred source present. Any other sum, or no preferred source
	 * present, returns null.
	 */
	private BigDecimal getLinedataIfSouceWithDiffSign(Map<String, BigDecimal> lineMap) {
		if (lineMap != null) {
			BigDecimal sum = new BigDecimal(BigInteger.ZERO);
			
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
				sum = sum.add(entry.getValue());
				
			}
			if (sum.compareTo(BigDecimal.ZERO) == 0) {
				if (lineMap.containsKey(SportBookSources.BOVADA.name().toLowerCase()))
					return lineMap.get(SportBookSources.BOVADA.name().toLowerCase());
				else if (lineMap.containsKey(SportBookSources.BETONLINE.name().toLowerCase()))
					return lineMap.get(SportBookSources.BETONLINE.name().toLowerCase());
				else if (lineMap.containsKey(SportBookSources.SPORT888.name().toLowerCase()))
					return lineMap.get(SportBookSources.SPORT888.name().toLowerCase());
				else
					return null;
			}else{
				return null;
			}
		}
		return null;
	}

	/**
	 * Increments the count stored under key, starting at 1 for a key not yet present.
	 */
	private void addNeSignToMap(Map<String, Integer> neSignCountMap, String key) {
		int sum = 0;
		if (neSignCountMap.containsKey(key)) {
			sum = neSignCountMap.get(key) + 1;
		} else {
			sum = 1;
		}
		neSignCountMap.put(key, sum);
	}

	/**
	 * Shifts a price by configured points. With pivot P and X added points, a value from -(P+X-1)
	 * to -P inclusive moves by 2P+X and crosses to the positive side; any other value moves by X.
	 * For example, with P=100 and X=10: -105 → +105, -140 → -130 and +120 → +130.
	 */
	private BigDecimal calculateLinesValues(BigDecimal value, boolean isMoneyLine,
			MlbConfiguration mlbConfiguration) {

		int linePivotPoints = mlbConfiguration.getGameLineRules().getLinePivotPoints();
		int addXpointsToMoneyLine = 0;
		int addXpointsToSpreadHomeLine = 0;

		if (isMoneyLine) {
			addXpointsToMoneyLine = mlbConfiguration.getGameLineRules().getAddXpointsToMoneyLine();
			int rangeMin = ((linePivotPoints + addXpointsToMoneyLine - 1)) * -1;
			int rangeMax = (linePivotPoints) * -1;
			if (value.compareTo(new BigDecimal(rangeMin)) > -1 && value.compareTo(new BigDecimal(rangeMax)) < 1) {
				value = value.add(new BigDecimal(linePivotPoints))
						.add(new BigDecimal(linePivotPoints + addXpointsToMoneyLine));
			} else {
				value = value.add(new BigDecimal(addXpointsToMoneyLine));
			}
		} else {
			addXpointsToSpreadHomeLine = mlbConfiguration.getGameLineRules().getAddXpointsToSpreadHomeLine();
			int rangeMin = ((linePivotPoints + addXpointsToSpreadHomeLine - 1)) * -1;
			int rangeMax = (linePivotPoints) * -1;
			if (value.compareTo(new BigDecimal(rangeMin)) > -1 && value.compareTo(new BigDecimal(rangeMax)) < 1) {
				value = value.add(new BigDecimal(linePivotPoints))
						.add(new BigDecimal(linePivotPoints + addXpointsToSpreadHomeLine));
			} else {
				value = value.add(new BigDecimal(addXpointsToSpreadHomeLine));
			}
		}
		return value;
	}

	/**
	 * Builds the source-wise details object from the raw per-source maps and the eligibility
	 * flags, then serializes it with Jackson. On JsonProcessingException the stack trace is
	 * printed and null is returned.
	 */
	private String getSourseWiseGamelineDetails(int apiGameId, Map<String, BigDecimal> awaySpreadsMap,
			Map<String, BigDecimal> homeSpreadsMap, Map<String, BigDecimal> awayLinesForSpreadMap,
			Map<String, BigDecimal> homeLinesForSpreadMap, Map<String, BigDecimal> awayLinesForMoneyLineMap,
			Map<String, BigDecimal> homeLinesForMoneyLineMap, Map<String, BigDecimal> overUnderLinesMap,
			EligibleForPublish eligile, DateTime now) {
		SourceWiseGameLineDetails sourceWiseGameLineDetails;
		ObjectMapper mapper;
		String jsonStr = null;

		try {
			sourceWiseGameLineDetails = new SourceWiseGameLineDetails();
			mapper = new ObjectMapper();
			sourceWiseGameLineDetails = sourceWiseGameLineDetails.toGameLineSourceWiseDetails(apiGameId, awaySpreadsMap,
					homeSpreadsMap, awayLinesForSpreadMap, homeLinesForSpreadMap, awayLinesForMoneyLineMap,
					homeLinesForMoneyLineMap, overUnderLinesMap, eligile, now);
			jsonStr = mapper.writeValueAsString(sourceWiseGameLineDetails);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	/**
	 * Computes the sample standard deviation, dividing by n-1 with DECIMAL64 precision. The square
	 * root is taken through a double and rounded up at seven decimals. Returns 0 for an empty map,
	 * a single entry, values summing to zero, a zero mean, or all-equal values.
	 */
	public BigDecimal findStandardDeviation(Map<String, BigDecimal> lineMap) {
		BigDecimal sum = new BigDecimal(0);
		BigDecimal standardDeviation = new BigDecimal(0);
		BigDecimal standardDeviationSum = new BigDecimal(0);
		BigDecimal mean = new BigDecimal(0);
		BigDecimal valWithPow = new BigDecimal(0);

		if (lineMap.size() > 0) {
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet())
				sum = sum.add(entry.getValue());

			mean = findMean(lineMap);
			if (sum.compareTo(BigDecimal.ZERO) != 0) {
				mean = findMean(lineMap);
				if (mean.compareTo(BigDecimal.ZERO) == 0)
					return new BigDecimal(0);
				for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet()) {
					valWithPow = (entry.getValue().subtract(mean)).pow(2);
					standardDeviationSum = standardDeviationSum.add(valWithPow);
				}
				if (standardDeviationSum.compareTo(BigDecimal.ZERO) != 0 && lineMap.size() > 1) {
					standardDeviation = standardDeviationSum.divide(new BigDecimal(lineMap.size() - 1),
							MathContext.DECIMAL64);
					standardDeviation = new BigDecimal(Math.sqrt((standardDeviation).doubleValue()))
							.setScale(7, RoundingMode.CEILING);
				}
				return standardDeviation;
			} else
				return new BigDecimal(0);
		}
		return standardDeviation;
	}

	/**
	 * Computes the mean rounded toward positive infinity at seven decimals, for example 410 / 3 =
	 * 136.6666667. Returns 0 for an empty map or for values that sum to zero.
	 */
	public BigDecimal findMean(Map<String, BigDecimal> lineMap) {
		BigDecimal sum = new BigDecimal(0);
		BigDecimal mean = new BigDecimal(0);
		if (lineMap.size() > 0) {
			for (Map.Entry<String, BigDecimal> entry : lineMap.entrySet())
				sum = sum.add(entry.getValue());
			if (sum.compareTo(BigDecimal.ZERO) != 0)
				mean = sum.divide(new BigDecimal(lineMap.size()), 7, RoundingMode.CEILING);
		}
		return mean;
	}

	/**
	 * Delegates directly to the interim service.
	 */
	public int getCurrentLiveGames(Long sportId) {
		return importSportsEventInterimService.getCurrentLiveGames(sportId);
	}

}
