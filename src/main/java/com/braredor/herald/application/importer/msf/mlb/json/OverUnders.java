/*
 * Wraps one over/under line with the time it applied as of; Lines keeps a list of these, so
 * several snapshots can sit side by side, each time as raw text.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OverUnders {

    @JsonProperty("asOfTime")
    private String asOfTime;
    @JsonProperty("overUnder")
    private OverUnder overUnder;

    public String getAsOfTime(){
        return this.asOfTime;
    }
    public OverUnder getOverUnder(){
        return this.overUnder;
    }
    public void setAsOfTime(String asOfTime){
        this.asOfTime = asOfTime;
    }
    public void setOverUnder(OverUnder overUnder){
        this.overUnder = overUnder;
    }

}
