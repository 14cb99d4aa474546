/*
 * Reads every prize tier of one contest over the connection of the caller's transaction context
 * and turns each row into a ContestPrize.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.tables.ContestPrizes.CONTEST_PRIZES;

import com.google.common.base.Optional;
import com.braredor.herald.application.model.ContestPrize;

import java.util.ArrayList;
import java.util.List;

import org.jooq.DSLContext;
import org.jooq.Record;
import org.jooq.Result;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;

public class ContestPrizeDAO {
    /**
     * Retrieves a list of {@link ContestPrize} objects for a contest.
     *
     * @param transactionContext
     *            TransactionContext instance
     * @param contestId
     *            Contest ID
     * @return List of {@link ContestPrize} objects for the contest
     */
    public static List<ContestPrize> getContestPrizes(TransactionContext transactionContext, long contestId) {
        // The jOOQ context uses the connection already held by the transaction handle, with the
        // MySQL dialect, so this read runs inside the caller's open transaction instead of taking
        // its own connection.
        DSLContext jooq = DSL.using(transactionContext.getHandle().getConnection(), SQLDialect.MYSQL);

        Result<?> records = jooq.select(
                CONTEST_PRIZES.CONTEST_ID,
                CONTEST_PRIZES.MIN_RANK,
                CONTEST_PRIZES.MAX_RANK,
                CONTEST_PRIZES.PRIZE_POINTS,
                CONTEST_PRIZES.PRIZE_POINTS_CONTEST_ID)
                        .from(CONTEST_PRIZES)
                        .where(CONTEST_PRIZES.CONTEST_ID.equal(contestId))
                        .fetch();

        // Stays empty when the contest has no prizes; no ordering is applied, so tiers come back
        // in whatever order the database returns them.
        List<ContestPrize> contestPrizes = new ArrayList<>();
        for (Record record : records) {
            // Only the contest id is read as a plain value; min rank, max rank, prize points and
            // prize points contest id may each be null and become absent Optionals, so callers
            // must check before use.
            ContestPrize contestPrize = ContestPrize.builder()
                    .withContestId(record.getValue(CONTEST_PRIZES.CONTEST_ID))
                    .withMinRank(Optional.<Long> fromNullable(record.getValue(CONTEST_PRIZES.MIN_RANK)))
                    .withMaxRank(Optional.<Long> fromNullable(record.getValue(CONTEST_PRIZES.MAX_RANK)))
                    .withPrizePoints(Optional.<Long> fromNullable(record.getValue(CONTEST_PRIZES.PRIZE_POINTS)))
                    .withPrizePointsContestId(Optional.<Long> fromNullable(record
                            .getValue(CONTEST_PRIZES.PRIZE_POINTS_CONTEST_ID))).build();

            contestPrizes.add(contestPrize);
        }

        return contestPrizes;
    }
}
