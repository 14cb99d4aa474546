/*
 * Wraps one over/under market together with the time it was recorded.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

public class OverUnders {

	/**
	 * Kept as text; it is not parsed here.
	 */
	@JsonProperty("asOfTime")
	private String asOfTime;

	@JsonProperty("overUnder")
	private OverUnder overUnder;

	public String getAsOfTime() {
		return asOfTime;
	}

	public OverUnder getOverUnder() {
		return overUnder;
	}

	public void setAsOfTime(String asOfTime) {
		this.asOfTime = asOfTime;
	}

	public void setOverUnder(OverUnder overUnder) {
		this.overUnder = overUnder;
	}
}
