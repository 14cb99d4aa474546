/*
 * A range of days bounded by minDays and maxDays; the getters return the values exactly as read.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DailySchedule {

    /**
     * Both values default to 0 when missing.
     */
    @JsonProperty
    private int minDays;

    @JsonProperty
    private int maxDays;

    public int getMinDays() {
        return minDays;
    }

    public int getMaxDays() {
        return maxDays;
    }
}
