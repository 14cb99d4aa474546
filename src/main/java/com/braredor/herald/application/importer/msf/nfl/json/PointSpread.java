/*
 * One point-spread market for a game segment, with a signed spread and a nested price object for
 * each side. PointSpreads wraps one of these with its quote time.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class PointSpread {

    @JsonProperty("gameSegment")
    private String gameSegment;
    /**
     * Spreads are BigDecimal, so values like -3.5 keep their exact digits. Away and home spreads
     * are stored separately, and nothing here checks that one is the negative of the other.
     */
    @JsonProperty("awaySpread")
    private BigDecimal awaySpread;
    @JsonProperty("awayLine")
    private AwayLine awayLine;
    @JsonProperty("homeSpread")
    private BigDecimal homeSpread;
    @JsonProperty("homeLine")
    private HomeLine homeLine;

    public String getGameSegment() {
        return gameSegment;
    }
    public BigDecimal getAwaySpread() {
        return awaySpread;
    }
    public AwayLine getAwayLine() {
        return awayLine;
    }
    public BigDecimal getHomeSpread() {
        return homeSpread;
    }
    public HomeLine getHomeLine() {
        return homeLine;
    }
    public void setGameSegment(String gameSegment) {
        this.gameSegment = gameSegment;
    }
    public void setAwaySpread(BigDecimal awaySpread) { this.awaySpread = awaySpread; }
    public void setAwayLine(AwayLine awayLine) { this.awayLine = awayLine; }
    public void setHomeSpread(BigDecimal homeSpread) { this.homeSpread = homeSpread; }
    public void setHomeLine(HomeLine homeLine) {
        this.homeLine = homeLine;
    }
}
