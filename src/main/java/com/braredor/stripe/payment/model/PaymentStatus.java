package com.braredor.stripe.payment.model;

/** The payment status of a Stripe checkout session. */
public enum PaymentStatus {
    PAID, UNPAID, NO_PAYMENT_REQUIRED
}
