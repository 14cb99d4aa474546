/*
 * Jackson-mapped row holding one source's over/under value. GameLines.prepareOverUnderList creates
 * one for each source whose value in the map is not null.
 */
package com.braredor.herald.application.importer.msf.custom.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class OverUnders {

	@JsonProperty("sourceName")
	private String sourceName;

	@JsonProperty("overUnder")
	private BigDecimal overUnder;

	public OverUnders() {
		super();
	}
	
	public OverUnders(String sourceName,BigDecimal overunder) {
		super();
		this.sourceName = sourceName;
		this.overUnder = overunder;
	}

	/**
	 * Returns a new row without reading or changing this instance, the same as the two-argument
	 * constructor.
	 */
	public OverUnders toOverUnders(String sourceName, BigDecimal overunder) {
		OverUnders overUnder = new OverUnders();
		overUnder.setSourceName(sourceName);
		overUnder.setOverUnder(overunder);
		return overUnder;
	}
	
	public String getSourceName() {
		return sourceName;
	}

	public BigDecimal getOverUnder() {
		return overUnder;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setOverUnder(BigDecimal overUnder) {
		this.overUnder = overUnder;
	}

}
