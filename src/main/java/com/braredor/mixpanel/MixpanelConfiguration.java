package com.braredor.mixpanel;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/** The Mixpanel project's keys and addresses (YAML section mixpanel). */
@Getter
public class MixpanelConfiguration {
    @JsonProperty
    private String accessToken;
    @JsonProperty
    private String apiAddress;
    @JsonProperty
    private String apiVersion;
    @JsonProperty
    private String apiKey;
    @JsonProperty
    private String apiSecret;
    /** Where events and profile updates (e.g. deletes) are sent. */
    @JsonProperty
    private String eventsEndpoint = "https://api.mixpanel.com/track";
    @JsonProperty
    private String peopleEndpoint = "https://api.mixpanel.com/engage";
}
