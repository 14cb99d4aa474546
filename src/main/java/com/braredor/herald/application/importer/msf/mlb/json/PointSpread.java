/*
 * Holds one spread line for a game segment: a spread and a price for each of the away and home
 * sides. The spreads are BigDecimal, so a value such as 1.5 stays exact. Each side's price uses
 * the matching AwayLine or HomeLine bean.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class PointSpread {

    @JsonProperty("gameSegment")
    private String gameSegment;

    @JsonProperty("awaySpread")
    private BigDecimal awaySpread;

    @JsonProperty("awayLine")
    private AwayLine awayLine;

    /**
     * Kept separately from awaySpread and never derived from it, so the two hold whatever the
     * source sent for each.
     */
    @JsonProperty("homeSpread")
    private BigDecimal homeSpread;

    @JsonProperty("homeLine")
    private HomeLine homeLine;

    public String getGameSegment(){
        return this.gameSegment;
    }
    public BigDecimal getAwaySpread(){
        return this.awaySpread;
    }
    public AwayLine getAwayLine(){
        return this.awayLine;
    }
    public BigDecimal getHomeSpread(){
        return this.homeSpread;
    }
    public HomeLine getHomeLine(){
        return this.homeLine;
    }
    public void setGameSegment(String gameSegment){
        this.gameSegment = gameSegment;
    }
    public void setAwaySpread(BigDecimal awaySpread){
        this.awaySpread = awaySpread;
    }
    public void setAwayLine(AwayLine awayLine){
        this.awayLine = awayLine;
    }
    public void setHomeSpread(BigDecimal homeSpread){
        this.homeSpread = homeSpread;
    }
    public void setHomeLine(HomeLine homeLine){
        this.homeLine = homeLine;
    }

}
