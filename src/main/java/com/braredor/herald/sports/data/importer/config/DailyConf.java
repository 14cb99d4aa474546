/*
 * Groups the daily schedule, daily odds and current-season settings found under the daily key of
 * ApiRequestConf. Each of the three parts is null when its property is missing, and nothing here
 * checks that they are present.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DailyConf {

    @JsonProperty
    private DailySchedule schedule;

    @JsonProperty
    private DailyOdds odds;

    @JsonProperty
    private CurrentSeason currentSeason;

    public DailySchedule getSchedule() {
        return schedule;
    }

    public DailyOdds getOdds() {
        return odds;
    }

    public CurrentSeason getCurrentSeason() {
        return currentSeason;
    }

    public void setSchedule(DailySchedule schedule) {
        this.schedule = schedule;
    }

    public void setOdds(DailyOdds odds) {
        this.odds = odds;
    }

    public void setCurrentSeason(CurrentSeason currentSeason) {
        this.currentSeason = currentSeason;
    }
}
