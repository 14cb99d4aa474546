package com.braredor.model;

import com.google.common.base.Optional;

import lombok.Value;

/** A joust played in a contest, with its free stake if any (table contests_jousts). */
@Value
public class ContestBraredor {
    Contest contest;
    Braredor braredor;
    Optional<Long> freeStake;
}
