/*
 * Wraps a single PointSpread with the asOfTime string of its quote, in the same shape as
 * OverUnders. The time stays unparsed text, and both fields are null when absent.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PointSpreads {

    @JsonProperty("asOfTime")
    private String asOfTime;
    @JsonProperty("pointSpread")
    private PointSpread pointSpread;

    public String getAsOfTime() { return asOfTime; }
    public PointSpread getPointSpread() { return pointSpread; }

    public void setAsOfTime(String asOfTime) { this.asOfTime = asOfTime; }
    public void setPointSpread(PointSpread pointSpread) {
        this.pointSpread = pointSpread;
    }
}
