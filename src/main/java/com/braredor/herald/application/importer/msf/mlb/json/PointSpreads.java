/*
 * Wraps one point spread with the time it applied as of; Lines keeps a list of these, so several
 * snapshots can sit side by side, with their times as raw text.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PointSpreads {

    @JsonProperty("asOfTime")
    private String asOfTime;

    @JsonProperty("pointSpread")
    private PointSpread pointSpread;

    public String getAsOfTime(){
        return this.asOfTime;
    }
    public PointSpread getPointSpread(){
        return this.pointSpread;
    }
    public void setAsOfTime(String asOfTime){
        this.asOfTime = asOfTime;
    }
    public void setPointSpread(PointSpread pointSpread){
        this.pointSpread = pointSpread;
    }

}
