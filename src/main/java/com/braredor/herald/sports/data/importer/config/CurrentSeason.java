/*
 * Holds a request interval and an integer day count for the current season, nested under
 * DailyConf. The count is 0 and the interval null when missing.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CurrentSeason {

    @JsonProperty
    private RequestInterval requestInterval;

    @JsonProperty
    private int xDaysFromToday;

    public RequestInterval getRequestInterval() {
        return requestInterval;
    }

    public int getXDaysFromToday() {
        return xDaysFromToday;
    }

    public void setRequestInterval(RequestInterval requestInterval) {
        this.requestInterval = requestInterval;
    }

    public void setXDaysFromToday(int xDaysFromToday) {
        this.xDaysFromToday = xDaysFromToday;
    }
}
