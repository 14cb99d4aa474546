package com.braredor.mixpanel;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/** The Mixpanel project's keys and API address (YAML section mixpanel). */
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
}
