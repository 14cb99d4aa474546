/*
 * Jackson-mapped row holding one source's away and home point spreads. GameLines.prepareSpread
 * builds one for each source in the larger of its two maps that has a non-null value, and a side
 * is left null when the other map lacks that source.
 */
package com.braredor.herald.application.importer.msf.custom.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class Spreads {

	@JsonProperty("sourceName")
	private String sourceName;

	@JsonProperty("awaySpread")
	private BigDecimal awaySpread;

	@JsonProperty("homeSpread")
	private BigDecimal homeSpread;

	public Spreads() {
		super();
	}

	public Spreads(String sourceName, BigDecimal awaySpread, BigDecimal homeSpread) {
		super();
		this.sourceName = sourceName;
		this.awaySpread = awaySpread;
		this.homeSpread = homeSpread;

	}

	/**
	 * Returns a new row without reading or changing this instance, so calling it on a fresh
	 * Spreads, as prepareSpread does, gives the same result as the three-argument constructor.
	 */
	public Spreads toSpread(String sourceName, BigDecimal awaySpread, BigDecimal homeSpread) {
		Spreads spread = new Spreads();
		spread.setSourceName(sourceName);
		spread.setAwaySpread(awaySpread);
		spread.setHomeSpread(homeSpread);
		
		return spread;
	}
	
	public String getSourceName() {
		return sourceName;
	}

	public BigDecimal getAwaySpread() {
		return awaySpread;
	}

	public BigDecimal getHomeSpread() {
		return homeSpread;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setAwaySpread(BigDecimal awaySpread) {
		this.awaySpread = awaySpread;
	}

	public void setHomeSpread(BigDecimal homeSpread) {
		this.homeSpread = homeSpread;
	}
}
