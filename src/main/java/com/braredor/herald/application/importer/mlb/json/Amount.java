/*
 * Holds one measurement given in several units, each kept exactly as read.
 */
package com.braredor.herald.application.Importer.mlb.json;

public class Amount {

	private String inches;
	private String feet;
	private String centimeters;
	/**
	 * millimeters is the only primitive field, so when it is absent it reads 0, while the other
	 * units stay null.
	 */
	private int millimeters;
	public void setInches(String inches) {
		this.inches=inches;
	}
	public String getInches() {
		return inches;
	}
	public void setFeet(String feet) {
		this.feet=feet;
	}
	public String getFeet() {
		return feet;
	}
	public void setCentimeters(String centimeters) {
		this.centimeters=centimeters;
	}
	public String getCentimeters() {
		return centimeters;
	}
	public void setMillimeters(int millimeters) {
		this.millimeters = millimeters;
	}
	public int getMillimeters() {
		return millimeters;
	}
	
}
