/*
 * Wraps one PointSpread with the as-of time string reported for it; Lines keeps a list of these
 * from the pointSpreads array.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PointSpreads
{
    @JsonProperty(value="asOfTime")
    private String asOfTime;
    
    /**
     * Null when the entry has no pointSpread key.
     */
    @JsonProperty(value="pointSpread")
    private PointSpread pointSpread;
    
    public PointSpreads()
    {
        
    }

    public String getAsOfTime()
    {
        return asOfTime;
    }

    public PointSpread getPointSpread()
    {
        return pointSpread;
    }

    public void setAsOfTime(String asOfTime)
    {
        this.asOfTime = asOfTime;
    }

    public void setPointSpread(PointSpread pointSpread)
    {
        this.pointSpread = pointSpread;
    }

}
