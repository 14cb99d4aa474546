/*
 * Holds one money line for a game segment, with prices for the away side, the home side and a
 * draw. The away and home prices carry numeric fields while the draw price is all text, so code
 * comparing the three must handle the types separately.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MoneyLine {

    @JsonProperty("gameSegment")
    private String gameSegment;

    @JsonProperty("awayLine")
    private AwayLine awayLine;

    @JsonProperty("homeLine")
    private HomeLine homeLine;

    @JsonProperty("drawLine")
    private DrawLine drawLine;

    public String getGameSegment(){
        return this.gameSegment;
    }
    public AwayLine getAwayLine(){
        return this.awayLine;
    }
    public HomeLine getHomeLine(){
        return this.homeLine;
    }
    public DrawLine getDrawLine(){
        return this.drawLine;
    }
    public void setGameSegment(String gameSegment){
        this.gameSegment = gameSegment;
    }
    public void setAwayLine(AwayLine awayLine){
        this.awayLine = awayLine;
    }
    public void setHomeLine(HomeLine homeLine){
        this.homeLine = homeLine;
    }
    public void setDrawLine(DrawLine drawLine){
        this.drawLine = drawLine;
    }

}
