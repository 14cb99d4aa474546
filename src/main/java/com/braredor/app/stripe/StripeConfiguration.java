package com.braredor.app.stripe;

/** The Stripe settings (YAML section stripe). */
public class StripeConfiguration {
}
