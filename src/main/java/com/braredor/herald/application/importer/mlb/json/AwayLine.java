/*
 * Holds one away-side price in three formats; nothing here converts one format into another.
 */
package com.braredor.herald.application.Importer.mlb.json;

public class AwayLine {

	/**
	 * A primitive int, so an absent value reads 0, and likewise decimal reads 0.0.
	 */
	private int american;
	private double decimal;
	private String fractional;
	
	public int getAmerican() {
		return american;
	}
	public double getDecimal() {
		return decimal;
	}
	public String getFractional() {
		return fractional;
	}
	public void setAmerican(int american) {
		this.american = american;
	}
	public void setDecimal(double decimal) {
		this.decimal = decimal;
	}
	public void setFractional(String fractional) {
		this.fractional = fractional;
	}
	
}
