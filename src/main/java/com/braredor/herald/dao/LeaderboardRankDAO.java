/*
 * Reads and writes leaderboard data through jOOQ against three tables: contest leaderboards,
 * contest leaderboard ranks and page leaderboard ranks. Contest rank rows are kept per leaderboard
 * id and version, and every contest rank read, delete and update goes through one shared condition
 * that scopes rows to the id and current version held by the passed ContestLeaderboard. Rank
 * updates run in two ordered passes over bulks: positions first move to temporary values derived
 * from user ids, then final rank, position and score are written. The version switch is a
 * compare-and-set on the stored current version.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.tables.ContestLeaderboardRanks.CONTEST_LEADERBOARD_RANKS;
import static com.braredor.database.schema.tables.ContestLeaderboards.CONTEST_LEADERBOARDS;
import static com.braredor.database.schema.tables.PageLeaderboardRanks.PAGE_LEADERBOARD_RANKS;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.ContestLeaderboard;
import com.braredor.herald.application.model.LeaderboardRank;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.BatchBindStep;
import org.jooq.Condition;
import org.jooq.Query;
import org.jooq.Record;
import org.jooq.Result;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The jooq() calls used throughout are not defined in this class, so they come from AbstractDAO or
 * one of its supertypes.
 */
public class LeaderboardRankDAO extends AbstractDAO {

    private static final Logger logger = LoggerFactory.getLogger(LeaderboardRankDAO.class);

    /**
     * The flush test runs after the counter is incremented, so a page batch executes once it holds
     * 1001 bound rows, not 1000.
     */
    private static final int CREATE_RANKS_BATCH_SIZE = 1000;

    /**
     * Added to a user id to form a temporary position, e.g. user 42 becomes 1000000042; distinct
     * user ids give distinct temporary positions that stay above any final position below one
     * billion.
     */
    private static final long POSITION_UNIQUENESS_SUMMAND = 1000000000L;

    /**
     * Returns only leaderboards whose create time is at or before now, ordered by id ascending;
     * now is compared as a Timestamp built from its epoch millis.
     */
    @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
    public List<ContestLeaderboard> getContestLeaderboards(DateTime now) {
        Result<?> result = jooq().select(
                CONTEST_LEADERBOARDS.ID,
                CONTEST_LEADERBOARDS.CONTEST_ID,
                CONTEST_LEADERBOARDS.CURRENT_VERSION,
                CONTEST_LEADERBOARDS.START_TIME,
                CONTEST_LEADERBOARDS.FINISH_TIME
        ).from(CONTEST_LEADERBOARDS)
                .where(CONTEST_LEADERBOARDS.CREATE_TIME.lessOrEqual(new Timestamp(now.getMillis())))
                .orderBy(CONTEST_LEADERBOARDS.ID.asc()).fetch();
        List<ContestLeaderboard> contestLeaderboards = new ArrayList<>();
        for (Record record : result) {
            contestLeaderboards.add(convertRecordToContestLeaderboard(record));
        }
        return contestLeaderboards;
    }

    /**
     * A null start or finish column becomes Optional.absent() instead of a DateTime, so callers
     * must check presence before use.
     */
    private ContestLeaderboard convertRecordToContestLeaderboard(Record record) {
        Date startTime = record.getValue(CONTEST_LEADERBOARDS.START_TIME);
        Date finishTime = record.getValue(CONTEST_LEADERBOARDS.FINISH_TIME);
        return ContestLeaderboard.builder()
                .withId(record.getValue(CONTEST_LEADERBOARDS.ID))
                .withContestId(record.getValue(CONTEST_LEADERBOARDS.CONTEST_ID))
                .withCurrentVersion(record.getValue(CONTEST_LEADERBOARDS.CURRENT_VERSION))
                .withStartTime(startTime == null ? Optional.<DateTime>absent() : Optional.of(new DateTime(startTime)))
                .withFinishTime(finishTime == null ? Optional.<DateTime>absent() : Optional.of(new DateTime(finishTime)))
                .build();
    }

    /**
     * Rows come from the version stored in the passed object, not one re-read from the database,
     * and are ordered by position ascending.
     */
    @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
    public List<LeaderboardRank> getContestLeaderboardRanks(ContestLeaderboard contestLeaderboard) {
        Result<?> result = jooq().select(
                CONTEST_LEADERBOARD_RANKS.USER_ID,
                CONTEST_LEADERBOARD_RANKS.RANK,
                CONTEST_LEADERBOARD_RANKS.POSITION,
                CONTEST_LEADERBOARD_RANKS.POINTS_EARNED
        ).from(CONTEST_LEADERBOARD_RANKS)
                .where(createConditionRankContestLeaderboardMatches(contestLeaderboard))
                .orderBy(CONTEST_LEADERBOARD_RANKS.POSITION.asc()).fetch();
        List<LeaderboardRank> leaderboardRanks = new ArrayList<>();
        for (Record record : result) {
            leaderboardRanks.add(convertRecordToLeaderboardRank(record));
        }
        return leaderboardRanks;
    }

    /**
     * Each longValue() call unboxes the column value, so a null user id, rank, position or points
     * column throws NullPointerException here.
     */
    private LeaderboardRank convertRecordToLeaderboardRank(Record record) {
        return new LeaderboardRank()
                .withUserId(record.getValue(CONTEST_LEADERBOARD_RANKS.USER_ID).longValue())
                .withRank(record.getValue(CONTEST_LEADERBOARD_RANKS.RANK).longValue())
                .withPosition(record.getValue(CONTEST_LEADERBOARD_RANKS.POSITION).longValue())
                .withScore(record.getValue(CONTEST_LEADERBOARD_RANKS.POINTS_EARNED).longValue());
    }

    /**
     * Both rank bounds are inclusive and each is applied only when present, e.g. minRank 11 and
     * maxRank 20 return ranks 11 to 20. No order is requested, so row order is whatever the
     * database returns, and position is left unset on each result.
     */
    @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
    public List<LeaderboardRank> getPageLeaderboardRanks(long pageLeaderboardId, Optional<Long> minRank,
                                                         Optional<Long> maxRank) {
        Condition condition = PAGE_LEADERBOARD_RANKS.PAGE_LEADERBOARD_ID.equal(pageLeaderboardId);
        if (minRank.isPresent()) {
            condition = condition.and(PAGE_LEADERBOARD_RANKS.RANK.ge(minRank.get()));
        }
        if (maxRank.isPresent()) {
            condition = condition.and(PAGE_LEADERBOARD_RANKS.RANK.le(maxRank.get()));
        }
        Result<?> result = jooq().select(
                PAGE_LEADERBOARD_RANKS.USER_ID,
                PAGE_LEADERBOARD_RANKS.RANK,
                PAGE_LEADERBOARD_RANKS.POINTS_EARNED)
                .from(PAGE_LEADERBOARD_RANKS)
                .where(condition)
                .fetch();
        List<LeaderboardRank> leaderboardRanks = new ArrayList<>();
        for (Record record : result) {
            LeaderboardRank leaderboardRank = new LeaderboardRank()
                    .withUserId(record.getValue(PAGE_LEADERBOARD_RANKS.USER_ID).longValue())
                    .withRank(record.getValue(PAGE_LEADERBOARD_RANKS.RANK).longValue())
                    .withScore(record.getValue(PAGE_LEADERBOARD_RANKS.POINTS_EARNED).longValue());
            leaderboardRanks.add(leaderboardRank);
        }
        return leaderboardRanks;
    }

    /**
     * Removes every rank row of the page leaderboard in one statement, whatever its rank.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void deletePageLeaderboardRanks(long pageLeaderboardId) {
        jooq().delete(PAGE_LEADERBOARD_RANKS)
                .where(PAGE_LEADERBOARD_RANKS.PAGE_LEADERBOARD_ID.eq(pageLeaderboardId))
                .execute();
    }

    /**
     * Create and update time both get the same instant. An empty list binds nothing and executes
     * nothing. For 2500 ranks the batches sent are 1001, 1001 and 498 rows.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void createPageLeaderboardRanks(long pageLeaderboardId, List<LeaderboardRank> leaderboardRanks,
                                           DateTime now) {
        BatchBindStep batch = createBatchForCreatePageLeaderboardRanks();
        int currentBatchSize = 0;
        for (LeaderboardRank leaderboardRank : leaderboardRanks) {
            batch.bind(pageLeaderboardId, leaderboardRank.getRank(), leaderboardRank.getUserId(),
                    leaderboardRank.getScore(), new Timestamp(now.getMillis()), new Timestamp(now.getMillis()));
            // After execution a new batch is built from the template, so the next rows start a
            // fresh set of binds rather than adding to the executed one.
            if (++currentBatchSize > CREATE_RANKS_BATCH_SIZE) {
                batch.execute();
                currentBatchSize = 0;

                batch = createBatchForCreatePageLeaderboardRanks();
            }
        }
        // Sends the remainder left after the last full batch; it is skipped when the row count is
        // an exact multiple of 1001.
        if (currentBatchSize > 0) {
            batch.execute();
        }
    }

    /**
     * All rows go out in one batch with no size limit, written under the version the passed object
     * holds; an empty list returns before any query is built.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void createContestLeaderboardRanks(ContestLeaderboard contestLeaderboard,
                                              List<LeaderboardRank> leaderboardRanks, DateTime now) {
        if (leaderboardRanks.isEmpty()) {
            return;
        }
        logger.trace("Adding new leaderboard ranks - {} records...", leaderboardRanks.size());
        BatchBindStep batch = createBatchForCreateContestLeaderboardRanks();
        for (LeaderboardRank leaderboardRank : leaderboardRanks) {
            // Bind order must match the template columns: leaderboard id, version, rank, position,
            // user id, points, create time, update time.
            batch.bind(contestLeaderboard.getId(), contestLeaderboard.getCurrentVersion(),
                    leaderboardRank.getRank(), leaderboardRank.getPosition(), leaderboardRank.getUserId(),
                    leaderboardRank.getScore(), new Timestamp(now.getMillis()), new Timestamp(now.getMillis()));
        }
        batch.execute();
        logger.trace("New leaderboard rank records added.");
    }

    /**
     * Builds an insert with null placeholders that only fix the column order and types; the real
     * values arrive through bind calls, in the order leaderboard id, rank, user id, points, create
     * time, update time.
     */
    private BatchBindStep createBatchForCreatePageLeaderboardRanks() {
        return jooq().batch(
                jooq().insertInto(
                        PAGE_LEADERBOARD_RANKS,
                        PAGE_LEADERBOARD_RANKS.PAGE_LEADERBOARD_ID,
                        PAGE_LEADERBOARD_RANKS.RANK,
                        PAGE_LEADERBOARD_RANKS.USER_ID,
                        PAGE_LEADERBOARD_RANKS.POINTS_EARNED,
                        PAGE_LEADERBOARD_RANKS.CREATE_TIME,
                        PAGE_LEADERBOARD_RANKS.UPDATE_TIME
                ).values(
                        (Long) null,
                        (Long) null,
                        (Long) null,
                        (Long) null,
                        (Timestamp) null,
                        (Timestamp) null
                )
        );
    }

    private BatchBindStep createBatchForCreateContestLeaderboardRanks() {
        // The version placeholder is typed Integer to match the int current version bound later,
        // while the other numeric columns take Long.
        return jooq().batch(
                jooq().insertInto(
                        CONTEST_LEADERBOARD_RANKS,
                        CONTEST_LEADERBOARD_RANKS.CONTEST_LEADERBOARD_ID,
                        CONTEST_LEADERBOARD_RANKS.VERSION,
                        CONTEST_LEADERBOARD_RANKS.RANK,
                        CONTEST_LEADERBOARD_RANKS.POSITION,
                        CONTEST_LEADERBOARD_RANKS.USER_ID,
                        CONTEST_LEADERBOARD_RANKS.POINTS_EARNED,
                        CONTEST_LEADERBOARD_RANKS.CREATE_TIME,
                        CONTEST_LEADERBOARD_RANKS.UPDATE_TIME
                ).values(
                        (Long) null,
                        (Integer) null,
                        (Long) null,
                        (Long) null,
                        (Long) null,
                        (Long) null,
                        (Timestamp) null,
                        (Timestamp) null
                )
        );
    }

    /**
     * Deletes only the listed users' rows in the current version; an empty id list returns without
     * running any query.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void deleteByUserIds(ContestLeaderboard contestLeaderboard, List<Long> userIds) {
        if (userIds.isEmpty()) {
            return;
        }
        logger.trace("Deleting leaderboard ranks - {} records...", userIds.size());
        jooq().delete(CONTEST_LEADERBOARD_RANKS)
                .where(createConditionRankContestLeaderboardMatches(contestLeaderboard))
                .and(CONTEST_LEADERBOARD_RANKS.USER_ID.in(userIds))
                .execute();
        logger.trace("Old leaderboard rank records deleted.", userIds.size());
    }

    /**
     * All rows are first moved to temporary positions, and only then are final values written, so
     * no final position lands on a value another row still holds. For example, swapping users at
     * positions 1 and 2 directly would briefly give both rows position 2. Both passes split the
     * list with Guava Iterables.partition, whose last bulk may be smaller; bulkSize must be
     * positive or partition throws IllegalArgumentException.
     */
    public void updateContestLeaderboardRanks(ContestLeaderboard contestLeaderboard,
                                              List<LeaderboardRank> entriesToUpdate,
                                              int bulkSize) {
        if (entriesToUpdate.isEmpty()) {
            return;
        }
        logger.trace("Updating leaderboard ranks - {} records...", entriesToUpdate.size());
        updateContestLeaderboardPositionsToUniqueValues(contestLeaderboard, entriesToUpdate, bulkSize);
        for (List<LeaderboardRank> bulkEntries : Iterables.partition(entriesToUpdate, bulkSize)) {
            updateContestLeaderboardRanks(contestLeaderboard, bulkEntries);
        }
        logger.trace("Leaderboard rank records updated.");
    }

    /**
     * Splits the entries into bulks of bulkSize and moves each bulk to temporary positions through
     * the overload below.
     */
    void updateContestLeaderboardPositionsToUniqueValues(ContestLeaderboard contestLeaderboard,
                                                         List<LeaderboardRank> entriesToUpdate,
                                                         int bulkSize) {
        for (List<LeaderboardRank> bulkEntries : Iterables.partition(entriesToUpdate, bulkSize)) {
            updateContestLeaderboardPositionsToUniqueValues(contestLeaderboard, bulkEntries);
        }
    }

    /**
     * Builds one UPDATE per entry that sets position to the row's own user id plus the summand,
     * then sends them together as a single jOOQ batch.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    void updateContestLeaderboardPositionsToUniqueValues(ContestLeaderboard contestLeaderboard,
                                                         List<LeaderboardRank> bulkEntries) {
        List<Query> queries = new ArrayList<>();
        for (LeaderboardRank entry : bulkEntries) {
            queries.add(
                    jooq().update(CONTEST_LEADERBOARD_RANKS)
                            .set(CONTEST_LEADERBOARD_RANKS.POSITION,
                                    CONTEST_LEADERBOARD_RANKS.USER_ID.plus(POSITION_UNIQUENESS_SUMMAND))
                            .where(CONTEST_LEADERBOARD_RANKS.USER_ID.eq(entry.getUserId()))
                            .and(createConditionRankContestLeaderboardMatches(contestLeaderboard))
            );
        }

        jooq().batch(queries).execute();
    }

    /**
     * Each entry gets its own UPDATE of rank, position, points and update time, matched by user id
     * in the current version; the timestamp is read afresh for every entry, so rows in one bulk
     * can differ slightly.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    void updateContestLeaderboardRanks(ContestLeaderboard contestLeaderboard,
                                       List<LeaderboardRank> entriesToUpdate) {
        List<Query> queries = new ArrayList<>();
        for (LeaderboardRank entry : entriesToUpdate) {
            queries.add(
                    jooq().update(CONTEST_LEADERBOARD_RANKS)
                            .set(CONTEST_LEADERBOARD_RANKS.RANK, entry.getRank())
                            .set(CONTEST_LEADERBOARD_RANKS.POSITION, entry.getPosition())
                            .set(CONTEST_LEADERBOARD_RANKS.POINTS_EARNED, entry.getScore())
                            .set(CONTEST_LEADERBOARD_RANKS.UPDATE_TIME, new Timestamp(DateTime.now().getMillis()))
                            .where(CONTEST_LEADERBOARD_RANKS.USER_ID.eq(entry.getUserId()))
                            .and(createConditionRankContestLeaderboardMatches(contestLeaderboard))
            );
        }

        jooq().batch(queries).execute();
    }

    /**
     * The new version comes from ContestLeaderboard.getNewLeaderboard, and the stored row changes
     * only if its version still equals the one held here. If zero rows match, for example because
     * another writer switched first or the id does not exist, an IllegalStateException is thrown;
     * the passed object itself is not updated.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void switchLeaderboardVersion(ContestLeaderboard contestLeaderboard) {
        int expectedVersion = contestLeaderboard.getCurrentVersion();
        int newVersion = ContestLeaderboard.getNewLeaderboard(contestLeaderboard).getCurrentVersion();
        int updatedRecords = jooq().update(CONTEST_LEADERBOARDS)
                .set(CONTEST_LEADERBOARDS.CURRENT_VERSION, newVersion)
                .where(CONTEST_LEADERBOARDS.ID.eq(contestLeaderboard.getId()))
                .and(CONTEST_LEADERBOARDS.CURRENT_VERSION.eq(expectedVersion)).execute();
        if (updatedRecords != 1) {
            throw new IllegalStateException("Expected version was: " + expectedVersion);
        }
    }

    /**
     * Shared by every contest rank read, delete and update so that each one touches only the
     * leaderboard id and version held by the passed object.
     */
    private Condition createConditionRankContestLeaderboardMatches(
            ContestLeaderboard contestLeaderboard) {
        return CONTEST_LEADERBOARD_RANKS.CONTEST_LEADERBOARD_ID.eq(contestLeaderboard.getId())
                .and(CONTEST_LEADERBOARD_RANKS.VERSION.eq(contestLeaderboard.getCurrentVersion()));
    }

}
