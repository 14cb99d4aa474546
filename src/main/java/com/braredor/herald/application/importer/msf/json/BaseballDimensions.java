/*
 * Binds one JSON entry that pairs a dimension type with a distance in feet; the annotations name
 * keys that match the field names.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseballDimensions
{
    @JsonProperty(value="dimensionType")
    private String dimensionType;
    
    /**
     * A primitive int, so an entry without this key reads as 0 feet.
     */
    @JsonProperty(value="distanceFeet")
    private int distanceFeet;

    public BaseballDimensions()
    {
        
    }

    public String getDimensionType()
    {
        return dimensionType;
    }

    public void setDimensionType(String dimensionType)
    {
        this.dimensionType = dimensionType;
    }

    public int getDistanceFeet()
    {
        return distanceFeet;
    }

    public void setDistanceFeet(int distanceFeet)
    {
        this.distanceFeet = distanceFeet;
    }
    
    

}
