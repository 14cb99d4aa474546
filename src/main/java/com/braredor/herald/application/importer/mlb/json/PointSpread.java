/*
 * Holds one point-spread market for a game segment, with a spread and a price for each side.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

public class PointSpread {
	
	@JsonProperty("gameSegment")
	private String gameSegment;
	/**
	 * The away and home spreads are separate doubles, and neither is derived from the other. A
	 * feed giving -1.5 and 1.5 stores both as read, and a missing spread reads 0.0, the same as a
	 * pick.
	 */
	@JsonProperty("awaySpread")
	private double awaySpread;
	/**
	 * Reuses the AwayLine and HomeLine price types that the money lines also use.
	 */
	@JsonProperty("awayLine")
	private AwayLine awayLine;
	@JsonProperty("homeSpread")
	private double homeSpread;
	@JsonProperty("homeLine")
	private HomeLine homeLine;
	
	public String getGameSegment() {
		return gameSegment;
	}
	public double getAwaySpread() {
		return awaySpread;
	}
	public AwayLine getAwayLine() {
		return awayLine;
	}
	public double getHomeSpread() {
		return homeSpread;
	}
	public HomeLine getHomeLine() {
		return homeLine;
	}
	public void setGameSegment(String gameSegment) {
		this.gameSegment = gameSegment;
	}
	public void setAwaySpread(double awaySpread) {
		this.awaySpread = awaySpread;
	}
	public void setAwayLine(AwayLine awayLine) {
		this.awayLine = awayLine;
	}
	public void setHomeSpread(double homeSpread) {
		this.homeSpread = homeSpread;
	}
	public void setHomeLine(HomeLine homeLine) {
		this.homeLine = homeLine;
	}
}
