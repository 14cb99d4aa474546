package com.braredor.model;

import com.braredor.user.User;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.joda.time.DateTime;

/** A user's order of tickets, paid through a Stripe checkout (table orders). */
@Getter
@Setter
public class Order {
    private Long id;
    private User customer;
    private Long checkoutId;
    private DateTime orderTime;
    private final List<OrderLine> orderLines = new ArrayList<>();
}
