/*
 * Pairs a dimension label with a distance in whole feet; the field annotations bind each one under
 * its own JSON name.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseballDimensions {


    @JsonProperty("dimensionType")
    private String dimensionType;
    /**
     * An int field, so a distance that is never set reads 0.
     */
    @JsonProperty(value="distanceFeet")
    private int distanceFeet;

    public String getDimensionType(){
        return this.dimensionType;
    }
    public void setDimensionType(String dimensionType){
        this.dimensionType = dimensionType;
    }
    public int getDistanceFeet(){
        return this.distanceFeet;
    }
    public void setDistanceFeet(int distanceFeet){
        this.distanceFeet = distanceFeet;
    }

}
