/*
 * Wraps the seasonal schedule under the seasonal key of ApiRequestConf; it is null when missing.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SeasonalConf {

    @JsonProperty
    private SeasonalSchedule schedule;

    public SeasonalSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(SeasonalSchedule schedule) {
        this.schedule = schedule;
    }
}
