package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * overUnder is an int, so under default Jackson settings a half-point total such as 8.5 binds as
 * 8. overLine and underLine are null when absent.
 */
public class OverUnder {

	@JsonProperty("gameSegment")
	private String gameSegment;
	@JsonProperty("overUnder")
	private int overUnder;
	
	@JsonProperty("overLine")
	private OverLine overLine;
	@JsonProperty("underLine")
	private UnderLine underLine;
	
	public String getGameSegment() {
		return gameSegment;
	}
	public int getOverUnder() {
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
	public void setOverUnder(int overUnder) {
		this.overUnder = overUnder;
	}
	public void setOverLine(OverLine overLine) {
		this.overLine = overLine;
	}
	public void setUnderLine(UnderLine underLine) {
		this.underLine = underLine;
	}
	
}
