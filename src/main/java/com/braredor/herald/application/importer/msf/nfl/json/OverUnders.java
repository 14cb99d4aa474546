/*
 * Pairs one OverUnder with asOfTime, the quote's time kept as the raw JSON string, and nothing
 * here parses or orders it. Either field stays null when its key is absent.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OverUnders {

    @JsonProperty("asOfTime")
    private String asOfTime;
    @JsonProperty("overUnder")
    private OverUnder overUnder;

    public String getAsOfTime() {
        return asOfTime;
    }
    public OverUnder getOverUnder() {
        return overUnder;
    }
    public void setAsOfTime(String asOfTime) {
        this.asOfTime = asOfTime;
    }
    public void setOverUnder(OverUnder overUnder) {
        this.overUnder = overUnder;
    }
}
