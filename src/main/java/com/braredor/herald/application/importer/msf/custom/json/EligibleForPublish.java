/*
 * Jackson-mapped holder of three boolean flags for spread, money line and over/under, each
 * serialized under its own property name. Flags left unset default to false, and it is attached to
 * GameLines by the map-based factory there.
 */
package com.braredor.herald.application.importer.msf.custom.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EligibleForPublish {

	@JsonProperty("spread")
	private boolean spread;

	@JsonProperty("moneyLine")
	private boolean moneyLine;

	@JsonProperty("overUnder")
	private boolean overUnder;

	public EligibleForPublish() {
		super();
	}
	
	public EligibleForPublish(boolean spread, boolean moneyLine, boolean overUnder) {
		super();
		this.spread = spread;
		this.moneyLine = moneyLine;
		this.overUnder = overUnder;
	}

	/**
	 * Works as a factory that ignores this instance's own flags and returns a new object built
	 * through the setters, the same as the three-argument constructor.
	 */
	public EligibleForPublish toGameLines(boolean spread, boolean moneyLine, boolean overUnder) {
		EligibleForPublish eligible = new EligibleForPublish();
		eligible.setSpread(spread);
		eligible.setMoneyLine(moneyLine);
		eligible.setOverUnder(overUnder);
		
		return eligible;
	}
	
	public boolean isSpread() {
		return spread;
	}

	public boolean isMoneyLine() {
		return moneyLine;
	}

	public boolean isOverUnder() {
		return overUnder;
	}

	public void setSpread(boolean spread) {
		this.spread = spread;
	}

	public void setMoneyLine(boolean moneyLine) {
		this.moneyLine = moneyLine;
	}

	public void setOverUnder(boolean overUnder) {
		this.overUnder = overUnder;
	}

}
