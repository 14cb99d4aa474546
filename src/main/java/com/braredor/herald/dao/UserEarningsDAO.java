package com.braredor.herald.dao;

import com.google.common.base.Optional;
import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.Jousts;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.UserEarnings;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.Result;
import org.jooq.Select;
import org.jooq.SelectJoinStep;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/**
 * Builds one earnings entry per user for a contest by running a grouped query per earnings source
 * and merging the rows into a map keyed by user id.
 */
public class UserEarningsDAO extends AbstractDAO {

    // Field defs
    private static final Field<BigDecimal> USER_BRAREDOR_NET_EARNINGS =
            DSL.sum(DSL.isnull(Tables.USER_JOUSTS.NET_POINTS_EARNED, 0L)).as("user_braredor_net_earnings");
    /**
     * Null points count as zero before summing, in both this sum and the user braredor sum above, so
     * a user whose rows all lack points sums to 0 and longValue() gets a number.
     */
    private static final Field<BigDecimal> CHALLENGE_USER_BRAREDOR_NET_EARNINGS =
            DSL.sum(DSL.isnull(Tables.CHALLENGE_USER_JOUSTS.NET_POINTS_EARNED, 0L)).as("challenge_user_braredor_net_earnings");
    /**
     * Total points granted per user, summed over the grants in that user's point pools for the
     * contest.
     */
    private static final Field<BigDecimal> NET_POINTS_GRANTED =
            DSL.sum(Tables.POINT_GRANTS.POINTS_GRANTED).as("point_grants_points_granted");

    /**
     * Given a contestId and an optional pageId, return the earnings grouped by userId.
     * Challenge braredor earnings and point grants are only included when no pageId is given.
     */
    @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
    public Collection<UserEarnings> getUserEarnings(
            long contestId,
            Optional<Long> pageId,
            Optional<DateTime> startTime,
            Optional<DateTime> finishTime,
            DateTime now
    ) {
        // One timestamp from the caller's clock is shared by every query, so all sources use the
        // same create-time cutoff.
        final Timestamp current = new Timestamp(now.getMillis());

        // Keyed by user id, so a user found by several passes ends up with a single combined
        // entry.
        final Map<Long, UserEarnings> userEarningsMap = new HashMap<>();

        // Runs first, so entries it creates carry the requested pageId; the challenge pass reuses
        // those entries instead of replacing them.
        getUserBraredorEarnings(contestId, pageId, startTime, finishTime, current, userEarningsMap);

        // The challenge and grant queries have no page join, so with a pageId their earnings
        // cannot be limited to the page and are left out. Grants run after the user braredor pass,
        // which resets pointsGranted to 0 for the users it touches.
        if (!pageId.isPresent()) {
            getChallengeBraredorEarnings(contestId, startTime, finishTime, current, userEarningsMap);
            getPointGrantEarnings(contestId, startTime, finishTime, current, userEarningsMap);
        }

        // Iteration order of a HashMap is undefined; the result is empty when no pass returns
        // rows.
        return userEarningsMap.values();
    }

    /**
     * Adds each user's summed net points from regular user jousts in the contest, optionally
     * limited to one page.
     */
    private void getUserBraredorEarnings(
            long contestId,
            Optional<Long> pageId,
            Optional<DateTime> startTime,
            Optional<DateTime> finishTime,
            Timestamp now,
            Map<Long, UserEarnings> userEarningsMap
    ) {
        // Build our join condition
        Condition joinCondition = Tables.JOUSTS.ID.equal(Tables.USER_JOUSTS.BRAREDOR_ID);

        // The window is start-inclusive and finish-exclusive: with start 10:00 and finish 11:00, a
        // braredor closing at 10:00 counts and one closing at 11:00 does not.
        if (startTime.isPresent()) {
            joinCondition = joinCondition.and(Tables.JOUSTS.CLOSE_TIME.ge(new Timestamp(startTime.get().getMillis())));
        }
        if (finishTime.isPresent()) {
            joinCondition = joinCondition.and(Tables.JOUSTS.CLOSE_TIME.lt(new Timestamp(finishTime.get().getMillis())));
        }

        SelectJoinStep<?> selectJoinStep = jooq()
                // Get the UserId
                .select(Tables.POINT_POOLS.USER_ID,
                        // Get the net earnings of the user
                        USER_BRAREDOR_NET_EARNINGS)
                .from(Tables.USER_JOUSTS)
                // ...instantiated for the pool of points matching a specific contest
                .join(Tables.POINT_POOLS)
                .on(Tables.POINT_POOLS.ID.eq(Tables.USER_JOUSTS.POINT_POOL_ID)
                        .and(Tables.POINT_POOLS.CONTEST_ID.eq(contestId)))
                // ...that braredor after the phase filter in the DateTime query param
                .join(Jousts.JOUSTS).on(joinCondition);


        // This inner join keeps only user jousts whose braredor is linked to the given page.
        if (pageId.isPresent()) {
            selectJoinStep = selectJoinStep
                    .join(Tables.PAGES_JOUSTS)
                    .on(Tables.PAGES_JOUSTS.PAGE_ID.eq(pageId.get())
                            .and(Tables.PAGES_JOUSTS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)));
        }

        // We terminate the select statement
        final Select<?> select =
                selectJoinStep
                        // Filter it by any jousts created before now
                        .where(Tables.USER_JOUSTS.CREATE_TIME.le(now))
                        // Group results by user
                        .groupBy(Tables.POINT_POOLS.USER_ID);

        // One row per user with at least one matching user braredor; users with none get no entry
        // from this pass.
        Result<?> result = select.fetch();

        // Process the result one record at a time
        for (final Record record : result) {
            final long userId =
                    record.getValue(Tables.POINT_POOLS.USER_ID);
            // Find the previously cached user item if it exists
            UserEarnings userEarnings = userEarningsMap.get(userId);
            // Create a new item if it didn't exist
            if (userEarnings == null) {
                // Only this pass stores the requested pageId; entries created by the other passes
                // carry an absent pageId.
                userEarnings = UserEarnings.builder()
                        .withUserId(userId)
                        .withContestId(contestId)
                        .withPageId(pageId)
                        .build();
                // Cache the new user item for later
                userEarningsMap.put(userEarnings.getUserId(), userEarnings);
            }

            // Add in the new information we got
            userEarnings.setPointsEarned(
                    userEarnings.getPointsEarned() +
                            record.getValue(USER_BRAREDOR_NET_EARNINGS).longValue());
            // Every user touched here has pointsGranted set to 0, replacing any earlier value
            // rather than adding to it.
            userEarnings.setPointsGranted(0L);
        }
    }

    /**
     * Same shape as the user braredor pass, but over challenge jousts and with no page filter.
     */
    private void getChallengeBraredorEarnings(
            long contestId,
            Optional<DateTime> startTime,
            Optional<DateTime> finishTime,
            Timestamp now,
            Map<Long, UserEarnings> userEarningsMap
    ) {
        // Build our join condition
        Condition joinCondition = Tables.CHALLENGE_JOUSTS.ID.equal(Tables.CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID);

        // Same window rule as regular jousts: close time at or after start and before finish.
        if (startTime.isPresent()) {
            joinCondition = joinCondition.and(Tables.CHALLENGE_JOUSTS.CLOSE_TIME.ge(new Timestamp(startTime.get().getMillis())));
        }
        if (finishTime.isPresent()) {
            joinCondition = joinCondition.and(Tables.CHALLENGE_JOUSTS.CLOSE_TIME.lt(new Timestamp(finishTime.get().getMillis())));
        }

        SelectJoinStep<?> selectJoinStep = jooq()
                // Get the UserId
                .select(Tables.POINT_POOLS.USER_ID,
                        // Get the net earnings of the user
                        CHALLENGE_USER_BRAREDOR_NET_EARNINGS)
                .from(Tables.CHALLENGE_USER_JOUSTS)
                // ...instantiated for the pool of points matching a specific contest
                .join(Tables.POINT_POOLS)
                .on(Tables.POINT_POOLS.ID.eq(Tables.CHALLENGE_USER_JOUSTS.POINT_POOL_ID)
                        .and(Tables.POINT_POOLS.CONTEST_ID.eq(contestId)))
                // ...that braredor after the phase filter in the DateTime query param
                .join(Tables.CHALLENGE_JOUSTS).on(joinCondition);

        // We terminate the select statement
        final Select<?> select =
                selectJoinStep
                        // Filter it by any jousts created before now
                        .where(Tables.CHALLENGE_USER_JOUSTS.CREATE_TIME.le(now))
                        // Group results by user
                        .groupBy(Tables.POINT_POOLS.USER_ID);

        Result<?> result = select.fetch();

        // Process the result one record at a time
        for (final Record record : result) {
            final long userId =
                    record.getValue(Tables.POINT_POOLS.USER_ID);
            // Find the previously cached user item if it exists
            UserEarnings userEarnings = userEarningsMap.get(userId);
            // Create a new item if it didn't exist
            if (userEarnings == null) {
                // Users with only challenge earnings get an absent pageId, and this pass leaves
                // pointsGranted untouched.
                userEarnings = UserEarnings.builder()
                        .withUserId(userId)
                        .withContestId(contestId)
                        .withPageId(Optional.<Long>absent())
                        .build();
                // Cache the new user item for later
                userEarningsMap.put(userEarnings.getUserId(), userEarnings);
            }

            // Add in the new information we got
            userEarnings.setPointsEarned(
                    userEarnings.getPointsEarned() +
                            record.getValue(CHALLENGE_USER_BRAREDOR_NET_EARNINGS).longValue());
        }
    }

    /**
     * Grants are windowed by the contest's finish time, not by braredor close time.
     */
    private void getPointGrantEarnings(
            long contestId,
            Optional<DateTime> startTime,
            Optional<DateTime> finishTime,
            Timestamp now,
            Map<Long, UserEarnings> userEarningsMap
    ) {
        // Build our join condition
        Condition contestsJoinCondition = Tables.CONTESTS.ID.eq(Tables.POINT_POOLS.CONTEST_ID);

        if (startTime.isPresent()) {
            contestsJoinCondition = contestsJoinCondition.and(Tables.CONTESTS.FINISH_TIME.ge(new Timestamp(startTime.get().getMillis())));
        }
        if (finishTime.isPresent()) {
            // Unlike the braredor passes, finishTime is inclusive here: a contest finishing exactly
            // at finishTime counts.
            contestsJoinCondition = contestsJoinCondition.and(Tables.CONTESTS.FINISH_TIME.le(new Timestamp(finishTime.get().getMillis())));
        }

        SelectJoinStep<?> selectJoinStep = jooq()
                // Get the UserId
                .select(Tables.POINT_POOLS.USER_ID,
                        // Get the points granted to the user
                        NET_POINTS_GRANTED)
                .from(Tables.POINT_GRANTS)
                // ...instantiated for the pool of points matching a specific contest
                .join(Tables.POINT_POOLS)
                .on(Tables.POINT_POOLS.ID.eq(Tables.POINT_GRANTS.POINT_POOL_ID)
                        .and(Tables.POINT_POOLS.CONTEST_ID.eq(contestId)))
                        // ...for contests finishing within the DateTime query params
                .join(Tables.CONTESTS).on(contestsJoinCondition);

        // We terminate the select statement
        final Select<?> select =
                selectJoinStep
                        // Filter it by any grants created before now
                        .where(Tables.POINT_GRANTS.CREATE_TIME.le(now))
                                // Group results by user
                        .groupBy(Tables.POINT_POOLS.USER_ID);

        Result<?> result = select.fetch();

        // Process the result one record at a time
        for (final Record record : result) {
            final long userId =
                    record.getValue(Tables.POINT_POOLS.USER_ID);
            // Find the previously cached user item if it exists
            UserEarnings userEarnings = userEarningsMap.get(userId);
            // Create a new item if it didn't exist
            if (userEarnings == null) {
                userEarnings = UserEarnings.builder()
                        .withUserId(userId)
                        .withContestId(contestId)
                        .withPageId(Optional.<Long>absent())
                        .build();
                // Cache the new user item for later
                userEarningsMap.put(userEarnings.getUserId(), userEarnings);
            }

            // Add in the new information we got
            userEarnings.setPointsGranted(
                    record.getValue(NET_POINTS_GRANTED).longValue());
        }
    }
}
