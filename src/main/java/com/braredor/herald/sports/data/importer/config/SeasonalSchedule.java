/*
 * Holds the request interval for seasonal requests, nested under SeasonalConf. The interval stays
 * null when its property is missing.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SeasonalSchedule {

    @JsonProperty
    private RequestInterval requestInterval;

    public RequestInterval getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(RequestInterval requestInterval) {
        this.requestInterval = requestInterval;
    }


}
