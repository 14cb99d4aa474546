/*
 * Holds one named field dimension and its distance in feet.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseballDimensions {

	@JsonProperty("dimensionType")
    private String dimensionType;
	/**
	 * An int, so fractional distances are not kept, and an absent value reads 0, which can't be
	 * told apart from a real zero.
	 */
	@JsonProperty("distanceFeet")
	private int distanceFeet;
	
	public String getDimensionType(){
		return dimensionType;
	}
	
	public void setDimensionType(String dimensionType){
		this.dimensionType=dimensionType;
	}
	
	public int getDistanceFeet(){
		return distanceFeet;
	}
	
	public void setDistanceFeet(int distanceFeet){
		this.distanceFeet=distanceFeet;
	}
	
    
    
}
