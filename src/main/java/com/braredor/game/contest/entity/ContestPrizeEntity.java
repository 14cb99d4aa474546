package com.braredor.game.contest.entity;

import com.google.common.base.Predicate;

import lombok.Getter;
import lombok.Setter;

/** A prize for a range of final ranks (table contest_prizes): points in a contest and/or tickets. */
@Getter
@Setter
public class ContestPrizeEntity {

    /** The prizes that award tickets. */
    public static final Predicate<ContestPrizeEntity> TICKETS_PREDICATE = new Predicate<ContestPrizeEntity>() {
        @Override
        public boolean apply(ContestPrizeEntity prize) {
            return prize.getPrizeTickets() != null && prize.getPrizeTickets() > 0;
        }
    };

    private Long id;
    private Contest contest;
    private Long minRank;
    private Long maxRank;
    private Long prizePoints;
    private Contest prizePointsContest;
    private Long prizeTickets;
}
