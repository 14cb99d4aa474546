package com.braredor.model;

import lombok.Getter;
import lombok.Setter;

/** A Stripe checkout session of a user buying tickets (table stripe_checkouts). */
@Getter
@Setter
public class StripeCheckout {
    private Long id;
    private Long userId;
    private String sessionId;
    private Long quantity;
    private Boolean isEmailSent;
    private Order order;
}
