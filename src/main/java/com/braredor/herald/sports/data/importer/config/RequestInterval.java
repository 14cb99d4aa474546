package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The least time between two requests of the same kind.
 */
public class RequestInterval {

    @JsonProperty
    private int hours;

    @JsonProperty
    private int minutes;

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }
}
