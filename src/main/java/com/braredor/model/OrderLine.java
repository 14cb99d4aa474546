package com.braredor.model;

import lombok.Value;

/** A line of an order: how many tickets (table order_lines). */
@Value
public class OrderLine {
    Long quantity;
}
