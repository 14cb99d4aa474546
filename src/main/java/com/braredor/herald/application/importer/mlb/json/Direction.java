/*
 * Holds a direction as a text label and a whole number of degrees.
 */
package com.braredor.herald.application.Importer.mlb.json;

public class Direction {

	private String label;
	private int degrees;
	
	public void setLabel(String label){
		this.label=label;
	}
	
	public String getLabel(){
		return label;
	}
	
	public void setDegrees(int degrees){
		this.degrees=degrees;
	}
	
	public int getDegrees(){
		return degrees;
	}
}
