package com.braredor.game.contest.prize;

import java.util.Collection;

import lombok.Value;

/** A contest's point prizes by ranks range. */
@Value
public class ContestPrizes {
    Collection<RanksRangeToPrize> ranksRangeToPointPrizes;
}
