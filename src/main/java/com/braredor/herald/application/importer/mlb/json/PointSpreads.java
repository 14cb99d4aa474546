/*
 * Wraps one point spread together with the time it was recorded.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

public class PointSpreads {

	/**
	 * Kept as text; entries in Lines carry one of these per snapshot.
	 */
	@JsonProperty("asOfTime")
	private String asOfTime;

	@JsonProperty("pointSpread")
	private PointSpread pointSpread;

	public String getAsOfTime() {
		return asOfTime;
	}

	public PointSpread getPointSpread() {
		return pointSpread;
	}

	public void setAsOfTime(String asOfTime) {
		this.asOfTime = asOfTime;
	}

	public void setPointSpread(PointSpread pointSpread) {
		this.pointSpread = pointSpread;
	}

}
