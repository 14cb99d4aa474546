/*
 * Holds one money line for a game segment: the segment name plus the away, home and draw prices.
 * Jackson builds the three nested price objects from their JSON keys. drawLine is null when the
 * feed sends no draw price, so callers must check it before reading.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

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

    public String getGameSegment() {
        return gameSegment;
    }

    public AwayLine getAwayLine() {
        return awayLine;
    }

    public HomeLine getHomeLine() {
        return homeLine;
    }

    public DrawLine getDrawLine() {
        return drawLine;
    }

    public void setGameSegment(String gamesegment) {
        this.gameSegment = gamesegment;
    }

    public void setAwayLine(AwayLine awayline) {
        this.awayLine = awayline;
    }

    public void setHomeLine(HomeLine homeline) {
        this.homeLine = homeline;
    }

    public void setDrawLine(DrawLine drawline) {
        this.drawLine = drawline;
    }

}
