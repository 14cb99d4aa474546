/*
 * Groups the weekly schedule and weekly odds under the weekly key of ApiRequestConf. Each part is
 * null when its property is missing.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WeeklyConf {

    @JsonProperty
    private WeeklySchedule schedule;

    @JsonProperty
    private WeeklyOdds odds;

    public WeeklySchedule getSchedule() {
        return schedule;
    }

    public WeeklyOdds getOdds() {
        return odds;
    }

    public void setSchedule(WeeklySchedule schedule) {
        this.schedule = schedule;
    }

    public void setOdds(WeeklyOdds odds) {
        this.odds = odds;
    }
}
