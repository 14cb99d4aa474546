package com.braredor.herald.application.metrics;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import lombok.Getter;

/**
 * A page of Mixpanel's engage query: the profiles found, the total, and the session to ask for the
 * next page with.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class MixpanelEngageResponse {

    @JsonProperty("results")
    private ArrayList<Result> results = new ArrayList<>();

    @JsonProperty("total")
    private int total;

    @JsonProperty("session_id")
    private String sessionId;

    /** A profile: its distinct id (its properties are not read). */
    @Getter
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("$distinct_id")
        private String distinctId;
    }
}
