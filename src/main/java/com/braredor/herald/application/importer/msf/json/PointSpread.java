/*
 * Holds one point-spread quote for a game segment: each side has its spread as a BigDecimal and
 * its odds as an AwayLine or HomeLine. Jackson binds each field by its annotated key through the
 * setters. The two spreads are stored separately as sent, and nothing here checks that they mirror
 * each other.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class PointSpread
{
    @JsonProperty(value="gameSegment")
    private String gameSegment;
    
    /**
     * Null, not zero, when the key is missing, because BigDecimal is an object type.
     */
    @JsonProperty(value="awaySpread")
    private BigDecimal awaySpread;
    
    @JsonProperty(value="awayLine")
    private AwayLine awayLine;
    
    @JsonProperty(value="homeSpread")
    private BigDecimal homeSpread;
    
    @JsonProperty(value="homeLine")
    private HomeLine homeLine;
    
    public PointSpread()
    {
        
    }

    public String getGameSegment()
    {
        return gameSegment;
    }

    public BigDecimal getAwaySpread()
    {
        return awaySpread;
    }

    public AwayLine getAwayLine()
    {
        return awayLine;
    }

    public BigDecimal getHomeSpread()
    {
        return homeSpread;
    }

    public HomeLine getHomeLine()
    {
        return homeLine;
    }

    public void setGameSegment(String gameSegment)
    {
        this.gameSegment = gameSegment;
    }

    public void setAwaySpread(BigDecimal awaySpread)
    {
        this.awaySpread = awaySpread;
    }

    public void setAwayLine(AwayLine awayLine)
    {
        this.awayLine = awayLine;
    }

    public void setHomeSpread(BigDecimal homeSpread)
    {
        this.homeSpread = homeSpread;
    }

    public void setHomeLine(HomeLine homeLine)
    {
        this.homeLine = homeLine;
    }
    
}
