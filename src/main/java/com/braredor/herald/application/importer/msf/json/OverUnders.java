/*
 * Wraps one OverUnder with the as-of time string reported for it; Lines keeps a list of these, one
 * per entry in the overUnders array.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OverUnders
{
    @JsonProperty(value="asOfTime")
    private String asOfTime;
    
    @JsonProperty(value="overUnder")
    private OverUnder overUnder;
    
    public OverUnders()
    {
        
    }

    public String getAsOfTime()
    {
        return asOfTime;
    }

    public OverUnder getOverUnder()
    {
        return overUnder;
    }

    public void setAsOfTime(String asOfTime)
    {
        this.asOfTime = asOfTime;
    }

    public void setOverUnder(OverUnder overUnder)
    {
        this.overUnder = overUnder;
    }

    
}
