/*
 * Reads and adjusts point pool rows, which hold a user's available, at-risk, earned and granted
 * points within a contest. setPoints and updatePointPool overwrite the counters with absolute
 * values. setUserPayoutPoints and addPointDifferenceToPointPool compute new values in SQL from the
 * row's current columns, so they stack with earlier changes instead of replacing them.
 * getPointPool can lock the row with FOR UPDATE for a read-modify-write inside the caller's
 * transaction. The reload query finds pools whose points have dropped below a contest threshold,
 * with the injected clock fixing the current instant.
 */
package com.braredor.herald.dao;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.PointPools;
import com.braredor.database.schema.tables.records.ContestsRecord;
import com.braredor.database.schema.tables.records.PointPoolsRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.PointPool;
import com.braredor.herald.application.model.converters.RecordToPointPool;
import com.braredor.herald.utils.Outcome;
import com.braredor.transform.Clock;

import java.sql.Timestamp;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Condition;
import org.jooq.Result;
import org.jooq.Select;
import org.jooq.SelectConditionStep;
import org.jooq.TableField;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/**
 * DAO for interacting with the point_pools tables.
 */
@Singleton
public class PointPoolDAO extends AbstractDAO {
    /**
     * Compared against QUESTIONS.QUESTION_TYPE_ID in the open-wager subquery.
     */
    private static final Long QUESTION_TYPE_WAGER = 1L;

    /**
     * Used only by the reload query to get the current time.
     */
    @Inject
    private Clock clock;

    /**
     * Returns absent when no row has this id, and otherwise the first and only match. With
     * selectForUpdate set, the row stays locked until the surrounding transaction ends.
     */
    public Optional<PointPool> getPointPool(long pointPoolId, boolean selectForUpdate) {
        java.util.List<PointPool> pointPools = get(
                PointPools.POINT_POOLS.ID.equal(pointPoolId), selectForUpdate);
        if (pointPools.size() == 0) {
            return Optional.absent();
        }

        return Optional.of(pointPools.get(0));
    }

    /**
     * Lists.transform returns a lazy view, so RecordToPointPool runs again on every get() of an
     * element and does not build a copy.
     */
    private List<PointPool> get(Condition condition, boolean selectForUpdate) {
        SelectConditionStep<PointPoolsRecord> querySelect = jooq()
                .selectFrom(PointPools.POINT_POOLS)
                .where(condition);

        Result<PointPoolsRecord> result =
                selectForUpdate ? querySelect.forUpdate().fetch() : querySelect.fetch();

        return Lists.transform(result, new RecordToPointPool());
    }

    /**
     * Overwrites all four counters and the update time with the values given, whatever the row
     * held before. Values read earlier are only current if the row was locked or nothing else
     * changed it since.
     */
    public void setPoints(
            long pointPoolId, long pointsAvailable, long pointsAtRisk,
            long pointsEarned, long pointsGranted, DateTime nowDateTime) {
        jooq()
                .update(PointPools.POINT_POOLS)
                .set(PointPools.POINT_POOLS.POINTS_AVAILABLE, pointsAvailable)
                .set(PointPools.POINT_POOLS.POINTS_AT_RISK, pointsAtRisk)
                .set(PointPools.POINT_POOLS.POINTS_EARNED, pointsEarned)
                .set(PointPools.POINT_POOLS.POINTS_GRANTED, pointsGranted)
                .set(PointPools.POINT_POOLS.UPDATE_TIME, new Timestamp(nowDateTime.getMillis()))
                .where(PointPools.POINT_POOLS.ID.equal(pointPoolId))
                .execute();
    }

    /**
     * Adjusts a pool when a wager resolves. If reResolved, the previous result is undone first,
     * and then the new outcome is applied. Each step is a separate UPDATE on the current column
     * values. outcomeId and updateTime are not used in this method.
     */
    public void setUserPayoutPoints(long pointPoolId,
                                    long winPoints,
                                    long pointAtRisked,
                                    long refundAmt,
                                    long outcomeId,
                                    Outcome outcome,
                                    long oldNetPointsEarned,
                                    boolean reResolved,
                                    DateTime updateTime) {
        // The undo takes the old net earnings back out and puts the stake back at risk. Example:
        // an earlier win with stake 10 and net 15 had added 25 to available. The undo takes 25
        // from available, takes 15 from earned and adds 10 to at risk, which leaves the pool as it
        // was before that win.
        if (reResolved) {
            jooq()
                    .update(PointPools.POINT_POOLS)
                    .set(PointPools.POINT_POOLS.POINTS_AVAILABLE, PointPools.POINT_POOLS.POINTS_AVAILABLE
                            .minus(oldNetPointsEarned).minus(pointAtRisked))
                    .set(PointPools.POINT_POOLS.POINTS_EARNED, PointPools.POINT_POOLS.POINTS_EARNED
                            .minus(oldNetPointsEarned))
                    .set(PointPools.POINT_POOLS.POINTS_AT_RISK, PointPools.POINT_POOLS.POINTS_AT_RISK
                            .plus(pointAtRisked))
                    .where(PointPools.POINT_POOLS.ID.equal(pointPoolId))
                    .execute();
        }

        switch (outcome) {
            // A win returns the stake and adds the winnings. With stake 10 and win 15, available
            // rises by 25, earned rises by 15 and at risk falls by 10.
            case WIN:
                jooq()
                        .update(PointPools.POINT_POOLS)
                        .set(PointPools.POINT_POOLS.POINTS_AVAILABLE,
                                PointPools.POINT_POOLS.POINTS_AVAILABLE.plus(pointAtRisked).plus(winPoints))
                        .set(PointPools.POINT_POOLS.POINTS_EARNED,
                                PointPools.POINT_POOLS.POINTS_EARNED.plus(winPoints))
                        .set(PointPools.POINT_POOLS.POINTS_AT_RISK,
                                PointPools.POINT_POOLS.POINTS_AT_RISK.minus(pointAtRisked))
                        .where(PointPools.POINT_POOLS.ID.equal(pointPoolId))
                        .execute();
                break;
            // A loss releases the stake, credits only the refund, and charges earned with stake
            // minus refund. With stake 10 and refund 4, available rises by 4, earned falls by 6
            // and at risk falls by 10.
            case LOSE:
                jooq()
                        .update(PointPools.POINT_POOLS)
                        .set(PointPools.POINT_POOLS.POINTS_AVAILABLE, PointPools.POINT_POOLS.POINTS_AVAILABLE
                                .plus(refundAmt))
                        .set(PointPools.POINT_POOLS.POINTS_EARNED, PointPools.POINT_POOLS.POINTS_EARNED
                                .minus(pointAtRisked).plus(refundAmt))
                        .set(PointPools.POINT_POOLS.POINTS_AT_RISK, PointPools.POINT_POOLS.POINTS_AT_RISK
                                .minus(pointAtRisked))
                        .where(PointPools.POINT_POOLS.ID.equal(pointPoolId))
                        .execute();
                break;
            // A draw returns the whole stake to available and leaves earned unchanged.
            case DRAW:
                jooq()
                        .update(PointPools.POINT_POOLS)
                        .set(PointPools.POINT_POOLS.POINTS_AVAILABLE, PointPools.POINT_POOLS.POINTS_AVAILABLE
                                .plus(pointAtRisked))
                        .set(PointPools.POINT_POOLS.POINTS_AT_RISK, PointPools.POINT_POOLS.POINTS_AT_RISK
                                .minus(pointAtRisked))
                        .where(PointPools.POINT_POOLS.ID.equal(pointPoolId))
                        .execute();
                break;
            // Same effect as a draw: the stake moves from at risk back to available.
            case CANCELED:
                jooq()
                        .update(PointPools.POINT_POOLS)
                        .set(PointPools.POINT_POOLS.POINTS_AT_RISK, PointPools.POINT_POOLS.POINTS_AT_RISK
                                .minus(pointAtRisked))
                        .set(PointPools.POINT_POOLS.POINTS_AVAILABLE, PointPools.POINT_POOLS.POINTS_AVAILABLE
                                .plus(pointAtRisked))
                        .where(PointPools.POINT_POOLS.ID.equal(pointPoolId))
                        .execute();
                break;
            // The stake stays at risk. On a re-resolution the undo above already removed
            // oldNetPointsEarned, so 0 is subtracted here, which avoids taking it out twice.
            case PENDING:
                jooq()
                        .update(PointPools.POINT_POOLS)
                        .set(PointPools.POINT_POOLS.POINTS_EARNED, PointPools.POINT_POOLS.POINTS_EARNED
                                .minus(reResolved ? 0L : oldNetPointsEarned))
                        .where(PointPools.POINT_POOLS.ID.equal(pointPoolId))
                        .execute();
                break;
            // Makes no change to the pool here.
            case REFUNDED:
                break;
            // Any other Outcome value throws, so a new enum constant fails loudly until it is
            // handled.
            default:
                throw new RuntimeException(
                        "Unhandled value for " + Outcome.class.getName() + ": " + outcome);
        }
    }

    /**
     * Adds pointDiff to both available and earned, and a negative value lowers both. At risk and
     * granted stay unchanged, and so does UPDATE_TIME.
     */
    public void addPointDifferenceToPointPool(long pointPoolId, long pointDiff) {
        jooq()
                .update(PointPools.POINT_POOLS)
                .set(PointPools.POINT_POOLS.POINTS_AVAILABLE, PointPools.POINT_POOLS.POINTS_AVAILABLE
                        .plus(pointDiff))
                .set(PointPools.POINT_POOLS.POINTS_EARNED, PointPools.POINT_POOLS.POINTS_EARNED
                        .plus(pointDiff))
                .where(PointPools.POINT_POOLS.ID.equal(pointPoolId))
                .execute();
    }

    /**
     * Writes the model's four counters back with setPoints, so any change made to the row since
     * the model was read is overwritten.
     */
    public void updatePointPool(PointPool pointPool, DateTime now) {
        setPoints(pointPool.getId(),
                pointPool.getPointsAvailable(),
                pointPool.getPointsAtRisk(),
                pointPool.getPointsEarned(),
                pointPool.getPointsGranted(),
                now);
    }

    /**
     * Returns ids of pools in contests with reload bonus on and positive starting points, where
     * available plus at-risk points is below STARTING_POINTS times RELOAD_THRESHOLD. The contest
     * must also be the main contest, or be open now with at least one open wager joust. For
     * example, if that product is 200, a pool with 150 available and 30 at risk (180) qualifies,
     * and one with 250 does not.
     */
    @Transactional(TransactionIsolationLevel.READ_UNCOMMITTED)
    public List<Long> getPointPoolIdsEligibleForReload() {
        // Read once so contest and braredor windows are compared against the same instant.
        DateTime now = clock.now();
        // The same timestamp bounds both the contest window and the joust window in the subquery.
        Timestamp currentTime = new Timestamp(now.getMillis());

        // Passing CONTESTS.ID correlates the subquery with each contest row of the outer query.
        Select<?> openWagerBraredorSubquery = getContestOpenWagerJousts(Tables.CONTESTS.ID, currentTime);

        // The inner join on USERS leaves out pools whose user row does not exist.
        Select<?> query = jooq()
                .select(Tables.POINT_POOLS.ID)
                .from(Tables.POINT_POOLS)
                .join(Tables.CONTESTS).on(Tables.POINT_POOLS.CONTEST_ID.eq(Tables.CONTESTS.ID))
                .join(Tables.USERS).on(Tables.POINT_POOLS.USER_ID.eq(Tables.USERS.ID))
                .where(Tables.CONTESTS.IS_RELOAD_BONUS_ON.eq((byte) 1))
                .and(Tables.CONTESTS.STARTING_POINTS.multiply(Tables.CONTESTS.RELOAD_THRESHOLD)
                        .gt(Tables.POINT_POOLS.POINTS_AVAILABLE.plus(Tables.POINT_POOLS.POINTS_AT_RISK)))
                .and(Tables.CONTESTS.STARTING_POINTS.gt(0L))
                .and(Tables.CONTESTS.IS_MAIN_CONTEST.eq((byte) 1)
                        .or(Tables.CONTESTS.CLOSE_TIME.gt(currentTime)
                                .and(Tables.CONTESTS.OPEN_TIME.le(currentTime))
                                .andExists(openWagerBraredorSubquery)));

        // Only the selected pool ids are returned; the joined contest and user columns are not.
        return query.fetch().into(Long.class);
    }

    /**
     * Subquery that has rows only when a joust linked to the contest is open now, has active
     * questions, and has an active wager-type question with no free stake. Its selected column
     * does not matter, because only EXISTS reads it.
     */
    private Select<?> getContestOpenWagerJousts(
            TableField<ContestsRecord, Long> contestId, Timestamp currentTime) {
        // nvl turns a null FREE_STAKE into 0, so links with no stake value count as not free.
        return jooq()
                .select(Tables.CONTESTS_JOUSTS.BRAREDOR_ID)
                .from(Tables.CONTESTS_JOUSTS)
                .join(Tables.JOUSTS).on(Tables.CONTESTS_JOUSTS.BRAREDOR_ID.eq(Tables.JOUSTS.ID))
                .join(Tables.JOUSTS_QUESTIONS).on(Tables.JOUSTS.ID.eq(Tables.JOUSTS_QUESTIONS.BRAREDOR_ID))
                .join(Tables.QUESTIONS).on(Tables.JOUSTS_QUESTIONS.QUESTION_ID.eq(Tables.QUESTIONS.ID))
                .where(Tables.JOUSTS.CLOSE_TIME.gt(currentTime)
                        .and(Tables.JOUSTS.OPEN_TIME.le(currentTime))
                        .and(Tables.JOUSTS.HAS_ACTIVE_QUESTIONS.eq((byte) 1))
                        .and(Tables.CONTESTS_JOUSTS.CONTEST_ID.eq(contestId))
                        .and(Tables.QUESTIONS.IS_ACTIVE.eq((byte) 1))
                        .and(Tables.QUESTIONS.QUESTION_TYPE_ID.eq(QUESTION_TYPE_WAGER))
                        .and(DSL.nvl(Tables.CONTESTS_JOUSTS.FREE_STAKE, 0L).eq(0L)));
    }
}
