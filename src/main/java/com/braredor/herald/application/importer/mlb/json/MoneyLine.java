/*
 * Holds the money-line prices for one game segment: an away price, a home price and a draw price.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

public class MoneyLine {

	/**
	 * A free-text segment label; nothing here restricts its values.
	 */
	@JsonProperty("gameSegment")
	private String gameSegment;
	@JsonProperty("awayLine")
	private AwayLine awayLine;

	@JsonProperty("homeLine")
	private HomeLine homeLine;

	/**
	 * Draw prices use the all-String DrawLine, unlike the away and home prices, so an absent draw
	 * value reads null rather than 0.
	 */
	@JsonProperty("drawLine")
	private DrawLine drawLine;

	public String getGameSegment() {
		return gameSegment;
	}

	public AwayLine getAwayLine() {
		return awayLine;
	}

	public HomeLine getHomeLine() {
		return homeLine;
	}

	public DrawLine getDrawLine() {
		return drawLine;
	}

	public void setGameSegment(String gameSegment) {
		this.gameSegment = gameSegment;
	}

	public void setAwayLine(AwayLine awayLine) {
		this.awayLine = awayLine;
	}

	public void setHomeLine(HomeLine homeLine) {
		this.homeLine = homeLine;
	}

	public void setDrawLine(DrawLine drawLine) {
		this.drawLine = drawLine;
	}

}
