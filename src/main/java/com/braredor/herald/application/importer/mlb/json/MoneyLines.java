/*
 * Wraps one money line together with the time it was recorded.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

public class MoneyLines {

	/**
	 * Kept as raw text; the order of snapshots is whatever the list order is.
	 */
	@JsonProperty("asOfTime")
	private String asOfTime;

	@JsonProperty("moneyLine")
	private MoneyLine moneyLine;

	public String getAsOfTime() {
		return asOfTime;
	}

	public MoneyLine getMoneyLine() {
		return moneyLine;
	}

	public void setAsOfTime(String asOfTime) {
		this.asOfTime = asOfTime;
	}

	public void setMoneyLine(MoneyLine moneyLine) {
		this.moneyLine = moneyLine;
	}
}
