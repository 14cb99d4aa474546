/*
 * Jackson wrapper that puts one GameLines object under a gameLines property. Its factory passes
 * the per-source away and home maps, the eligibility flags and the update time straight through to
 * GameLines.toGameLines and wraps the result.
 */
package com.braredor.herald.application.importer.msf.custom.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Map;

import org.joda.time.DateTime;

public class SourceWiseGameLineDetails {

	@JsonProperty("gameLines")
	private GameLines gameLines;

	public SourceWiseGameLineDetails() {
		super();
	}

	public SourceWiseGameLineDetails(GameLines gameLines) {
		super();
		this.gameLines = gameLines;
	}
	
	/**
	 * The receiver is not used; all inputs go unchanged to GameLines.toGameLines, so null maps end
	 * up as empty lists and a null updateTime ends up as a null string.
	 */
	public SourceWiseGameLineDetails toGameLineSourceWiseDetails(int apiGameId, Map<String, BigDecimal> awaySpreadsMap,
			Map<String, BigDecimal> homeSpreadsMap, Map<String, BigDecimal> awayLinesForSpreadMap,
			Map<String, BigDecimal> homeLinesForSpreadMap, Map<String, BigDecimal> awayLinesForMoneyLineMap,
			Map<String, BigDecimal> homeLinesForMoneyLineMap, Map<String, BigDecimal> overUnderLinesMap,
			EligibleForPublish eligile, DateTime updateTime) {
		SourceWiseGameLineDetails gamelineSourceWise = new SourceWiseGameLineDetails();
		// This instance serves only to call the factory, which returns a different object that
		// replaces it.
		GameLines gamelines = new GameLines();
		gamelines = gamelines.toGameLines(apiGameId, awaySpreadsMap, homeSpreadsMap, awayLinesForSpreadMap,
				homeLinesForSpreadMap, awayLinesForMoneyLineMap, homeLinesForMoneyLineMap, overUnderLinesMap, eligile,
				updateTime);
		
		gamelineSourceWise.setGameLines(gamelines);
		return gamelineSourceWise;
	}

	public GameLines getGameLines() {
		return gameLines;
	}

	public void setGameLines(GameLines gameLines) {
		this.gameLines = gameLines;
	}

}
