/*
 * Builds the JSON view of one game's betting lines from per-source maps that are keyed by source
 * name. The map-based toGameLines feeds the away and home maps into prepareSpread,
 * prepareSpreadLines and prepareMoneyLine, feeds the single over/under map into
 * prepareOverUnderList, and formats the update time as text. Every prepare method returns an empty
 * list, never null, when either of its input maps is null. Jackson writes the fields under the
 * names shown in their annotations.
 */
package com.braredor.herald.application.importer.msf.custom.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class GameLines {

	@JsonProperty("apiGameId")
	private int apiGameId;

	/**
	 * Held as formatted text rather than a DateTime, so Jackson writes out the exact string made
	 * by convertDateTimeToIso8601Formate.
	 */
	@JsonProperty("updateTime")
	private String updateTime;

	@JsonProperty("spreads")
	private List<Spreads> spreads;

	@JsonProperty("spreadLines")
	private List<SpreadLines> spreadLines;

	@JsonProperty("moneyLines")
	private List<MoneyLines> moneyLines;

	@JsonProperty("overUnders")
	private List<OverUnders> overUnders;

	@JsonProperty("eligibleForPublish")
	private EligibleForPublish eligibleForPublish;

	public GameLines() {
		super();
	}

	/**
	 * Stores the given lists as they are and formats the time; eligibleForPublish is left null.
	 */
	public GameLines(int apiGameId, List<Spreads> spreads, List<SpreadLines> spreadLines, List<MoneyLines> moneyLines,
			List<OverUnders> overUnders, DateTime updateTime) {
		super();
		this.apiGameId = apiGameId;
		this.updateTime = convertDateTimeToIso8601Formate(updateTime);
		this.spreads = spreads;
		this.spreadLines = spreadLines;
		this.moneyLines = moneyLines;
		this.overUnders = overUnders;

	}

	/**
	 * Same result as the list constructor but built through the setters, with eligibleForPublish
	 * left null; the receiver's own state is not used.
	 */
	public GameLines toGameLines(int apiGameId, List<Spreads> spreads, List<SpreadLines> spreadLines,
			List<MoneyLines> moneyLines, List<OverUnders> overUnders, DateTime updateTime) {
		GameLines gameLine = new GameLines();
		gameLine.setApiGameId(apiGameId);
		gameLine.setUpdateTime(convertDateTimeToIso8601Formate(updateTime));
		gameLine.setSpreads(spreads);
		gameLine.setSpreadLines(spreadLines);
		gameLine.setMoneyLines(moneyLines);
		gameLine.setOverUnders(overUnders);

		return gameLine;
	}

	/**
	 * Each pair of away and home maps becomes one list with a row per source. For example, with
	 * awaySpreadsMap {A:1.5} and homeSpreadsMap {A:-1.5}, spreads holds one row (A, 1.5, -1.5).
	 */
	public GameLines toGameLines(int apiGameId, Map<String, BigDecimal> awaySpreadsMap,
			Map<String, BigDecimal> homeSpreadsMap, Map<String, BigDecimal> awayLinesForSpreadMap,
			Map<String, BigDecimal> homeLinesForSpreadMap, Map<String, BigDecimal> awayLinesForMoneyLineMap,
			Map<String, BigDecimal> homeLinesForMoneyLineMap, Map<String, BigDecimal> overUnderLinesMap,
			EligibleForPublish eligile, DateTime updateTime) {
		GameLines gameLine = new GameLines();
		gameLine.setApiGameId(apiGameId);
		gameLine.setUpdateTime(convertDateTimeToIso8601Formate(updateTime));
		gameLine.setSpreads(prepareSpread(awaySpreadsMap, homeSpreadsMap));
		gameLine.setSpreadLines(prepareSpreadLines(awayLinesForSpreadMap, homeLinesForSpreadMap));
		gameLine.setMoneyLines(prepareMoneyLine(awayLinesForMoneyLineMap, homeLinesForMoneyLineMap));
		gameLine.setOverUnders((prepareOverUnderList(overUnderLinesMap)));
		gameLine.setEligibleForPublish(eligile);

		return gameLine;

	}

	/**
	 * Pairs the away and home values by source name into Spreads rows, in the iteration order of
	 * whichever map it walks.
	 */
	public List<Spreads> prepareSpread(Map<String, BigDecimal> awayLineMap, Map<String, BigDecimal> homeLineMap) {
		List<Spreads> spreads = new ArrayList<>();
		
		if((null != awayLineMap) && (null != homeLineMap)) {
			// Walks the larger map, or the home map when both are the same size, so keys that
			// appear only in the other map are not visited. For example, away {A:1, B:2} and home
			// {A:-1} give rows (A,1,-1) and (B,2,null).
			Map<String, BigDecimal> lineMap = (awayLineMap.size() > homeLineMap.size()) ? awayLineMap : homeLineMap;
			Iterator<Map.Entry<String, BigDecimal>> it = lineMap.entrySet().iterator();

			while (it.hasNext()) {
				BigDecimal awaySpread = null;
				BigDecimal homeSpread = null;

				Map.Entry<String, BigDecimal> entry = it.next();
				// Sources whose value is null in the walked map produce no row at all.
				if (null != entry.getValue()) {
					Spreads spread = new Spreads();
					// A key missing from one side leaves that side's value null in the row.
					if (awayLineMap.containsKey(entry.getKey())) {
						awaySpread = awayLineMap.get(entry.getKey());
					}

					if (homeLineMap.containsKey(entry.getKey())) {
						homeSpread = homeLineMap.get(entry.getKey());
					}
					spread = spread.toSpread(entry.getKey(), awaySpread, homeSpread);
					spreads.add(spread);
				}
			}
		}

		return spreads;
	}

	/**
	 * Same pairing rule as prepareSpread, applied to the spread price maps: the larger map (home
	 * on a tie) is walked, null values are skipped, and a side without the key is left null.
	 */
	public List<SpreadLines> prepareSpreadLines(Map<String, BigDecimal> awayLineMap, Map<String, BigDecimal> homeLineMap) {
		List<SpreadLines> spreadLines = new ArrayList<>();
		
		if((null != awayLineMap) && (null != homeLineMap)) {
			Map<String, BigDecimal> lineMap = (awayLineMap.size() > homeLineMap.size()) ? awayLineMap : homeLineMap;
			Iterator<Map.Entry<String, BigDecimal>> it = lineMap.entrySet().iterator();

			while (it.hasNext()) {
				BigDecimal awayLine = null;
				BigDecimal homeLine = null;

				Map.Entry<String, BigDecimal> entry = it.next();
				if (null != entry.getValue()) {
					SpreadLines spreadLine = new SpreadLines();
					if (awayLineMap.containsKey(entry.getKey())) {
						awayLine = awayLineMap.get(entry.getKey());
					}

					if (homeLineMap.containsKey(entry.getKey())) {
						homeLine = homeLineMap.get(entry.getKey());
					}
					spreadLine = spreadLine.toSpreadLines(entry.getKey(), awayLine, homeLine);
					spreadLines.add(spreadLine);
				}
			}
		}

		return spreadLines;
	}

	/**
	 * Same pairing rule as prepareSpread, applied to the money-line maps, and the rows keep the
	 * walked map's iteration order.
	 */
	public List<MoneyLines> prepareMoneyLine(Map<String, BigDecimal> awayLineMap, Map<String, BigDecimal> homeLineMap) {
		List<MoneyLines> moneyLines = new ArrayList<>();
		
		if((null != awayLineMap) && (null != homeLineMap)) {
			Map<String, BigDecimal> lineMap = (awayLineMap.size() > homeLineMap.size()) ? awayLineMap : homeLineMap;
			Iterator<Map.Entry<String, BigDecimal>> it = lineMap.entrySet().iterator();

			while (it.hasNext()) {
				BigDecimal awayLine = null;
				BigDecimal homeLine = null;

				Map.Entry<String, BigDecimal> entry = it.next();
				if (null != entry.getValue()) {
					MoneyLines moneyLine = new MoneyLines();
					if (awayLineMap.containsKey(entry.getKey())) {
						awayLine = awayLineMap.get(entry.getKey());
					}

					if (homeLineMap.containsKey(entry.getKey())) {
						homeLine = homeLineMap.get(entry.getKey());
					}
					moneyLine = moneyLine.toMoneyLines(entry.getKey(), awayLine, homeLine);
					moneyLines.add(moneyLine);
				}
			}
		}

		return moneyLines;
	}

	/**
	 * Makes one row per source from a single map and skips null values; a null map gives an empty
	 * list.
	 */
	public List<OverUnders> prepareOverUnderList(Map<String, BigDecimal> lineMap) {
		List<OverUnders> overUnders = new ArrayList<>();

		if(null != lineMap) {
			Iterator<Map.Entry<String, BigDecimal>> it = lineMap.entrySet().iterator();
	
			while (it.hasNext()) {
				Map.Entry<String, BigDecimal> entry = it.next();
	
				if (null != entry.getValue()) {
					OverUnders overUnder = new OverUnders();
					overUnder = overUnder.toOverUnders(entry.getKey(), entry.getValue());
					overUnders.add(overUnder);
				}
			}
		}
		
		return overUnders;
	}

	/**
	 * Because 'Z' is quoted, it is printed as a literal letter, and the time fields come from the
	 * DateTime's own zone; for example, 09:05:03.007 in that zone prints as T09:05:03.007Z. A null
	 * input gives null.
	 */
	private String convertDateTimeToIso8601Formate(DateTime dateTime) {
		String strFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
		if (null != dateTime)
			return dateTime.toString(DateTimeFormat.forPattern(strFormat));
		else
			return null;
	}

	public int getApiGameId() {
		return apiGameId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public List<Spreads> getSpreads() {
		return spreads;
	}

	public List<SpreadLines> getSpreadLines() {
		return spreadLines;
	}

	public List<MoneyLines> getMoneyLines() {
		return moneyLines;
	}

	public List<OverUnders> getOverUnders() {
		return overUnders;
	}

	public EligibleForPublish getEligibleForPublish() {
		return eligibleForPublish;
	}

	public void setApiGameId(int apiGameId) {
		this.apiGameId = apiGameId;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setSpreads(List<Spreads> spreads) {
		this.spreads = spreads;
	}

	public void setSpreadLines(List<SpreadLines> spreadLines) {
		this.spreadLines = spreadLines;
	}

	public void setMoneyLines(List<MoneyLines> moneyLines) {
		this.moneyLines = moneyLines;
	}

	public void setOverUnders(List<OverUnders> overUnders) {
		this.overUnders = overUnders;
	}

	public void setEligibleForPublish(EligibleForPublish eligibleForPublish) {
		this.eligibleForPublish = eligibleForPublish;
	}

}
