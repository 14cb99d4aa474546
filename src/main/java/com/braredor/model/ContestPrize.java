/*
 * Pairs a contest with a range of ranks and the prize tickets paid for that range. FROM_ENTITY
 * builds one from a persistence entity, and the constructor marks the contest and the tickets as
 * known, so neither is ever unknown here.
 */
package com.braredor.model;

import com.braredor.game.contest.entity.ContestPrizeEntity;
import com.braredor.knowable.Knowable;
import com.google.common.base.Function;
import com.google.common.collect.Range;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/** A contest's prize for a range of ranks (table contest_prizes). */
@Getter
@EqualsAndHashCode
public class ContestPrize {

    public static final Function<ContestPrizeEntity, ContestPrize> FROM_ENTITY = new Function<ContestPrizeEntity, ContestPrize>() {
        @Override
        public ContestPrize apply(ContestPrizeEntity entity) {
            // Only the contest id is carried over, as a new Contest. Both rank bounds are
            // inclusive, so min 1 and max 3 covers ranks 1, 2 and 3.
            return new ContestPrize(new Contest(entity.getContest().getId()),
                    Range.closed(entity.getMinRank(), entity.getMaxRank()), entity.getPrizeTickets());
        }
    };

    private final Knowable<Contest> contest;
    private final Range<Long> ranksRange;
    private final Knowable<Long> prizeTickets;

    public ContestPrize(Contest contest, Range<Long> ranksRange, Long prizeTickets) {
        this.contest = Knowable.known(contest);
        this.ranksRange = ranksRange;
        this.prizeTickets = Knowable.known(prizeTickets);
    }
}
