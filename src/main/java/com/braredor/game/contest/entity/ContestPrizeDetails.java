package com.braredor.game.contest.entity;

import com.braredor.model.ContestPrizeType;

import lombok.Getter;
import lombok.Setter;

/** How a contest's prizes are made and paid (columns of contests). */
@Getter
@Setter
public class ContestPrizeDetails {
    /** Null when the prizes are not created automatically. */
    private ContestPrizeType prizeType;
    private Boolean ignoreTies;
    /** The contest whose pools receive the players' net winnings; null when there are none. */
    private Contest netWinningsAwardedContest;
}
