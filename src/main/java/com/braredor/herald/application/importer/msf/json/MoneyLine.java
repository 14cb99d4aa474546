/*
 * Holds one money-line quote for a game segment: the away and home odds, plus a draw line in
 * DrawLine's all-text form. Jackson fills each field by its annotated key through the setters.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MoneyLine
{
    @JsonProperty(value="gameSegment")
    private String gameSegment;
    
    @JsonProperty(value="awayLine")
    private AwayLine awayLine;
    
    @JsonProperty(value="homeLine")
    private HomeLine homeLine;
    
    /**
     * Null when the JSON omits a draw line, so callers must check it before use.
     */
    @JsonProperty(value="drawLine")
    private DrawLine drawLine;
    
    public MoneyLine()
    {
        
    }

    public String getGameSegment()
    {
        return gameSegment;
    }

    public AwayLine getAwayLine()
    {
        return awayLine;
    }

    public HomeLine getHomeLine()
    {
        return homeLine;
    }

    public DrawLine getDrawLine()
    {
        return drawLine;
    }

    public void setGameSegment(String gameSegment)
    {
        this.gameSegment = gameSegment;
    }

    public void setAwayLine(AwayLine awayLine)
    {
        this.awayLine = awayLine;
    }

    public void setHomeLine(HomeLine homeLine)
    {
        this.homeLine = homeLine;
    }

    public void setDrawLine(DrawLine drawLine)
    {
        this.drawLine = drawLine;
    }

}
