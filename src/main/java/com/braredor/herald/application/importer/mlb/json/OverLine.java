/*
 * Holds an over price in three formats, each stored as read with no conversion.
 */
package com.braredor.herald.application.Importer.mlb.json;

public class OverLine {

	/**
	 * Primitive fields read 0 and 0.0 when absent.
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
