/*
 * One over/under market for a game segment: the total plus the over and under prices, each in its
 * own nested object. OverUnders wraps one of these with the time it was quoted.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class OverUnder {

    @JsonProperty("gameSegment")
    private String gameSegment;
    /**
     * BigDecimal keeps the total's decimal digits as given, e.g. 44.5, and stays null when the key
     * is missing, unlike a primitive would.
     */
    @JsonProperty("overUnder")
    private BigDecimal overUnder;
    @JsonProperty("overLine")
    private OverLine overLine;
    @JsonProperty("underLine")
    private UnderLine underLine;

    public String getGameSegment() {
        return gameSegment;
    }
    public BigDecimal getOverUnder() {
        return overUnder;
    }
    public OverLine getOverLine() {
        return overLine;
    }
    public UnderLine getUnderLine() {
        return underLine;
    }
    public void setGameSegment(String gameSegment) {
        this.gameSegment = gameSegment;
    }
    public void setOverUnder(BigDecimal overUnder) { this.overUnder = overUnder; }
    public void setOverLine(OverLine overLine) { this.overLine = overLine; }
    public void setUnderLine(UnderLine underLine) {
        this.underLine = underLine;
    }
}
