/*
 * Holds one total line for a game segment: the total itself and the prices for the over and under
 * sides, each stored and returned as given.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class OverUnder {

    @JsonProperty("gameSegment")
    private String gameSegment;
    /**
     * A BigDecimal keeps a total such as 8.5 exact instead of a binary approximation, so equality
     * checks on it behave predictably.
     */
    @JsonProperty("overUnder")
    private BigDecimal overUnder;
    @JsonProperty("overLine")
    private OverLine overLine;
    @JsonProperty("underLine")
    private UnderLine underLine;

    public String getGameSegment(){
        return this.gameSegment;
    }
    public BigDecimal getOverUnder(){
        return this.overUnder;
    }
    public OverLine getOverLine(){
        return this.overLine;
    }
    public UnderLine getUnderLine(){
        return this.underLine;
    }
    /**
     * The parameter name differs from the field, but the setter name still binds it to
     * gameSegment.
     */
    public void setGameSegment(String segment){
        this.gameSegment = segment;
    }
    public void setOverUnder(BigDecimal overUnder){
        this.overUnder = overUnder;
    }
    public void setOverLine(OverLine overLine){
        this.overLine = overLine;
    }
    public void setUnderLine(UnderLine underLine){
        this.underLine = underLine;
    }

}
