/*
 * Holds one over/under market for a game segment: the total plus its over and under prices.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * overUnder is a double, so a half-point total such as 8.5 survives binding. overLine and underLine
 * are null when absent.
 */
public class OverUnder {

	/**
	 * A free-text segment label; nothing here restricts its values.
	 */
	@JsonProperty("gameSegment")
	private String gameSegment;
	/**
	 * A primitive double, so a missing total reads 0.0, which can't be told apart from a real
	 * total of zero.
	 */
	@JsonProperty("overUnder")
	private double overUnder;
	
	@JsonProperty("overLine")
	private OverLine overLine;
	@JsonProperty("underLine")
	private UnderLine underLine;
	
	public String getGameSegment() {
		return gameSegment;
	}
	public double getOverUnder() {
		return overUnder;
	}
	public OverLine getOverLine() {
		return overLine;
	}
	public UnderLine getUnderLine() {
		return underLine;
	}
	public void setGameSegment(String gameSegment) {
		this.gameSegment = gameSegment;
	}
	public void setOverUnder(double overUnder) {
		this.overUnder = overUnder;
	}
	public void setOverLine(OverLine overLine) {
		this.overLine = overLine;
	}
	public void setUnderLine(UnderLine underLine) {
		this.underLine = underLine;
	}
	
}
