/*
 * Holds a draw price in three formats.
 */
package com.braredor.herald.application.Importer.mlb.json;

public class DrawLine {

	/**
	 * Unlike the away and home lines, all three fields are Strings, so an absent draw price stays
	 * null instead of reading 0.
	 */
	private String american;
	private String decimal;
	private String fractional;
	
	public String getAmerican() {
		return american;
	}
	public String getDecimal() {
		return decimal;
	}
	public String getFractional() {
		return fractional;
	}
	public void setAmerican(String american) {
		this.american = american;
	}
	public void setDecimal(String decimal) {
		this.decimal = decimal;
	}
	public void setFractional(String fractional) {
		this.fractional = fractional;
	}
	
}
