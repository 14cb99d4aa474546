/*
 * Sets the Stripe library's global API key from the configuration, and changes its API base only
 * when one is configured.
 */
package com.braredor.app.stripe;

import com.stripe.Stripe;

/** Points the Stripe client at the configured account. */
public final class StripeConfig {

    private StripeConfig() {
    }

    public static void configure(StripeConfiguration configuration) {
        Stripe.apiKey = configuration.getSecretKey();
        if (configuration.getApiBase() != null) {
            Stripe.overrideApiBase(configuration.getApiBase());
        }
    }
}
