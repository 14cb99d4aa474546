/*
 * Holds one over/under quote for a game segment: the total as a BigDecimal, the over odds and the
 * under odds. Jackson binds each field by its annotated key through the setters.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class OverUnder
{
    @JsonProperty(value="gameSegment")
    private String gameSegment;
    
    /**
     * Null, not zero, when the key is missing, unlike the primitive fields in OverLine.
     */
    @JsonProperty(value="overUnder")
    private BigDecimal overUnder;
    
    /**
     * Either side may be null when its key is absent.
     */
    @JsonProperty(value="overLine")
    private OverLine overLine;
    
    @JsonProperty(value="underLine")
    private UnderLine underLine;
    
    public OverUnder()
    {
        
    }

    public String getGameSegment()
    {
        return gameSegment;
    }

    public BigDecimal getOverUnder()
    {
        return overUnder;
    }

    public OverLine getOverLine()
    {
        return overLine;
    }

    public UnderLine getUnderLine()
    {
        return underLine;
    }

    public void setGameSegment(String gameSegment)
    {
        this.gameSegment = gameSegment;
    }

    public void setOverUnder(BigDecimal overUnder)
    {
        this.overUnder = overUnder;
    }

    public void setOverLine(OverLine overLine)
    {
        this.overLine = overLine;
    }

    public void setUnderLine(UnderLine underLine)
    {
        this.underLine = underLine;
    }

}
