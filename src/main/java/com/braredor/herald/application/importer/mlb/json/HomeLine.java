package com.braredor.herald.application.Importer.mlb.json;

/**
 * Same shape as AwayLine but a separate type. A change to one is not reflected in the other.
 */
public class HomeLine {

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
