package com.braredor.model;

import lombok.Getter;
import lombok.Setter;

/** A payout category (table payout_category). */
@Getter
@Setter
public class PayoutCategories {
    private Long id;
    private Text payoutTypeName;
    private Boolean isActive;
}
