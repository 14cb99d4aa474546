package com.braredor.model;

/** How a contest's point prizes are made (contests.prize_type). */
public enum ContestPrizeType {
    /** Shares of the prize pool by rank, from the payout-structure file. */
    TIERED,
    /** The top half of the entries win twice the entry fee. */
    DOUBLE_UP,
    /** The top third of the entries win three times the entry fee. */
    TRIPLE_UP
}
