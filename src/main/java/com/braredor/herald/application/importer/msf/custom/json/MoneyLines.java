/*
 * Jackson-mapped row holding one source's away and home money-line values as BigDecimal.
 * GameLines.prepareMoneyLine builds one row for each source, and either side may be null when that
 * source has no value for it.
 */
package com.braredor.herald.application.importer.msf.custom.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class MoneyLines {

	/**
	 * These fields are public, so callers can change them directly as well as through the
	 * accessors.
	 */
	@JsonProperty("sourceName")
	public String sourceName;

	@JsonProperty("awayLine")
	public BigDecimal awayLine;

	@JsonProperty("homeLine")
	public BigDecimal homeLine;

	public MoneyLines() {
		super();
	}
	
	public MoneyLines(String sourceName, BigDecimal awayLine, BigDecimal homeLine) {
		super();
		this.sourceName = sourceName;
		this.awayLine = awayLine;
		this.homeLine = homeLine;

	}
	
	/**
	 * Factory that ignores this instance's fields and returns a new row, the same as the
	 * three-argument constructor.
	 */
	public MoneyLines toMoneyLines(String sourceName, BigDecimal awayLine, BigDecimal homeLine) {
		MoneyLines moneyLine = new MoneyLines();
		moneyLine.setSourceName(sourceName);
		moneyLine.setAwayLine(awayLine);
		moneyLine.setHomeLine(homeLine);
		return moneyLine;
	}

	public String getSourceName() {
		return sourceName;
	}

	public BigDecimal getAwayLine() {
		return awayLine;
	}

	public BigDecimal getHomeLine() {
		return homeLine;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setAwayLine(BigDecimal awayLine) {
		this.awayLine = awayLine;
	}

	public void setHomeLine(BigDecimal homeLine) {
		this.homeLine = homeLine;
	}

}
