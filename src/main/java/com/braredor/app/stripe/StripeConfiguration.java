package com.braredor.app.stripe;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/** The Stripe settings (YAML section stripe): the secret key, and an API base other than Stripe's own. */
@Getter
public class StripeConfiguration {
    @JsonProperty
    private String secretKey;

    @JsonProperty
    private String apiBase;
}
