/*
 * Holds a minimum and maximum number of weeks for the weekly schedule. Both are 0 when missing,
 * and nothing checks that min is not above max.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WeeklySchedule {

    @JsonProperty
    private int minWeeks;

    @JsonProperty
    private int maxWeeks;

    public int getMinWeeks() {
        return minWeeks;
    }

    public int getMaxWeeks() {
        return maxWeeks;
    }

    public void setMinWeeks(int minWeeks) {
        this.minWeeks = minWeeks;
    }

    public void setMaxWeeks(int maxWeeks) {
        this.maxWeeks = maxWeeks;
    }
}
