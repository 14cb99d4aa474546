/*
 * Jackson-mapped row holding one source's away and home spread prices.
 * GameLines.prepareSpreadLines builds one for each source in the larger of its two maps, with a
 * side left null when that map lacks the source.
 */
package com.braredor.herald.application.importer.msf.custom.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class SpreadLines {

	@JsonProperty("sourceName")
	private String sourceName;

	@JsonProperty("awayLine")
	private BigDecimal awayLine;

	@JsonProperty("homeLine")
	private BigDecimal homeLine;

	public SpreadLines() {
		super();
	}
	
	public SpreadLines(String sourceName, BigDecimal awayLine, BigDecimal homeLine) {
		super();
		this.sourceName = sourceName;
		this.awayLine = awayLine;
		this.homeLine = homeLine;

	}
	
	/**
	 * Factory that leaves this instance untouched and returns a new row set through the setters,
	 * the same as the three-argument constructor.
	 */
	public SpreadLines toSpreadLines(String sourceName, BigDecimal awayLine, BigDecimal homeLine) {
		SpreadLines spreadLine = new SpreadLines();
		spreadLine.setSourceName(sourceName);
		spreadLine.setAwayLine(awayLine);
		spreadLine.setHomeLine(homeLine);
		return spreadLine;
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
