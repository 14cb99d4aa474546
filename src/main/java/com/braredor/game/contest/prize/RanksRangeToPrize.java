package com.braredor.game.contest.prize;

import com.braredor.game.contest.entity.Contest;
import com.google.common.collect.Range;

import lombok.Value;

/** The points that the ranks of a range win, and the contest whose pools receive them. */
@Value
public class RanksRangeToPrize {
    Range<Long> ranksRange;
    Contest pointsContest;
    Long pointsAmount;
}
