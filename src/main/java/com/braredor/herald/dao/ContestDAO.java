package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.BANK_TRANSACTIONS;
import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS;
import static com.braredor.database.schema.Tables.CONTEST_PRIZES;
import static com.braredor.database.schema.Tables.CONTEST_RESOLUTION_QUEUE;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.POINT_GRANTS;
import static com.braredor.database.schema.Tables.POINT_POOLS;
import static com.braredor.database.schema.Tables.USER_JOUSTS;

import com.google.common.base.Optional;
import com.google.inject.Singleton;
import com.braredor.database.dao.BaseContestDAO;
import com.braredor.database.schema.tables.records.ContestsRecord;
import com.braredor.game.outcome.OutcomeEnum;
import com.braredor.game.point.grant.model.PointGrantType;
import com.braredor.herald.application.model.Contest;
import com.braredor.model.BankTransactionType;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Condition;
import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.Record1;
import org.jooq.Result;
import org.jooq.Select;
import org.jooq.SelectConditionStep;
import org.jooq.impl.DSL;

/**
 * Contest rows here are read only by ID; the richer resolution checks live in
 * getContestsToQueueForResolution.
 */
@Singleton
public class ContestDAO extends BaseContestDAO {

    /**
     * Hours a resolved user braredor must sit unchanged before its contest can be queued. Example:
     * updated at 10:00, the contest becomes eligible at 15:00, because the check is a strict
     * "later than now".
     */
    private static final int CORRECTION_ALLOWANCE_INTERVAL = 5;

    /**
     * Absent when no contest has this ID.
     */
    public Optional<ContestsRecord> findContestsRecord(Long contestId) {
        return Optional.fromNullable(jooq().fetchOne(CONTESTS, CONTESTS.ID.eq(contestId)));
    }

    /**
     * Returns every queued contest ID, whether or not its resolution has started.
     */
    public List<Long> getContestIdsQueuedForResolution() {
        return jooq().selectFrom(CONTEST_RESOLUTION_QUEUE).fetch(CONTEST_RESOLUTION_QUEUE.CONTEST_ID);
    }

    /**
     * Identifies which contests should be enqueued for resolution and returns them. A contest is selected if *all*
     * of the following are true:
     * - The finish time has passed
     * - It has prizes
     * - At least one person jousted
     * - No prizes have been paid out yet
     * - No braredor associated with that contest is still open
     * - No users that have jousted have pending versions in their point pool
     * - No users that have jousted have versions resolved within the last few hours
     * - The contest doesn't already exist on the resolution queue
     * OR all of the following are true:
     * - The finish time has passed
     * - The entry fee is >0
     * - There were fewer entrants than the contest minimum (2 if not set)
     * - At least one person jousted
     * - There is no point grant for entry fees for this contest (all entry fee point grants are negative)
     * - The contest doesn't already exist on the resolution queue
     * @return The contests that should be enqueued for resolution
     */
    public List<Contest> getContestsToQueueForResolution(DateTime requestTime) {
        // All subqueries below are correlated on CONTESTS.ID, so each is evaluated per candidate
        // contest of the outer query.
        Timestamp now = new Timestamp(requestTime.getMillis());
        Select<?> contestPrizesSubquery = getContestPrizesSubquery(CONTESTS.ID);
        Select<?> contestPrizesPointGrantsSubquery = getContestPrizesPointGrantsSubquery(CONTESTS.ID);
        Select<?> contestPrizesBankTransactionSubquery = getContestPrizesBankTransactionsSubquery(CONTESTS.ID);
        Select<?> openContestsJoustsSubquery = getOpenContestsJoustsSubquery(CONTESTS.ID, now);
        Select<?> userJoustsSubquery = getUserJoustsSubquery(CONTESTS.ID);
        Select<?> pendingUserBraredorSubquery = getPendingUserJoustsSubquery(CONTESTS.ID);
        Select<?> recentlyResolvedUserBraredorSubquery = getRecentlyResolvedUserJoustsSubquery(CONTESTS.ID, now);
        Select<Record1<Long>> contestsOnResolutionQueueSubquery = getContestsOnResolutionQueueSubquery();
        Condition readyForPayoutCondition = CONTESTS.FINISH_TIME.le(now)
                .andExists(contestPrizesSubquery)
                .andExists(userJoustsSubquery)
                .andNotExists(contestPrizesPointGrantsSubquery)
                .andNotExists(contestPrizesBankTransactionSubquery)
                .andNotExists(openContestsJoustsSubquery)
                .andNotExists(pendingUserBraredorSubquery)
                .andNotExists(recentlyResolvedUserBraredorSubquery)
                .and(CONTESTS.ID.notIn(contestsOnResolutionQueueSubquery));
        SelectConditionStep<Record1<Long>> readyForPayoutContestQuery = jooq().select(CONTESTS.ID).from(CONTESTS)
                .where(readyForPayoutCondition);

        // Refund branch: prizes, open jousts, pending or recent outcomes and bank transactions are
        // not checked here. Example: MIN_ENTRIES null and one point pool gives 2 > 1, so the
        // contest is selected.
        SelectConditionStep<Record1<Long>> minNotMetContestQuery = jooq().select(CONTESTS.ID).from(CONTESTS)
                .where(CONTESTS.FINISH_TIME.le(now))
                .and(CONTESTS.ENTRY_FEE_POINTS.gt(0L))
                .and(DSL.nvl(CONTESTS.MIN_ENTRIES, 2).gt(getUserCountSubquery(CONTESTS.ID)))
                .andExists(userJoustsSubquery)
                .andNotExists(contestPrizesPointGrantsSubquery)
                .and(CONTESTS.ID.notIn(contestsOnResolutionQueueSubquery));

        // UNION drops duplicates, so a contest matching both branches is returned once.
        Result<Record1<Long>> records = readyForPayoutContestQuery.union(minNotMetContestQuery).fetch();
        return convertRecordsToModels(records);
    }

    private Select<?> getContestPrizesSubquery(Field<Long> contestId) {
        return jooq().selectOne().from(CONTEST_PRIZES).where(CONTEST_PRIZES.CONTEST_ID.eq(contestId));
    }

    private Select<?> getContestPrizesPointGrantsSubquery(Field<Long> contestId) {
        // A grant blocks queuing when it is a prize or net-winnings grant, or an entry-fee grant
        // with zero or more points. Negative entry-fee grants are charges and do not block.
        return jooq().selectOne().from(POINT_GRANTS).where(POINT_GRANTS.PRIZED_CONTEST_ID.eq(contestId).and(
                POINT_GRANTS.POINT_GRANT_TYPE_ID.in(PointGrantType.CONTEST_PRIZE.getId(), PointGrantType.CONTEST_NET_WINNINGS.getId()).or(
                POINT_GRANTS.POINT_GRANT_TYPE_ID.eq(PointGrantType.CONTEST_ENTRY_FEE.getId()).and(
                POINT_GRANTS.POINTS_GRANTED.ge(0L)))));
    }

    /**
     * Same rule as the point grants: prize transactions and non-negative entry-fee transactions
     * count as a payout already made.
     */
    private Select<?> getContestPrizesBankTransactionsSubquery(Field<Long> contestId) {
        return jooq().selectOne().from(BANK_TRANSACTIONS)
                .where(BANK_TRANSACTIONS.CONTEST_ID.eq(contestId))
                .and(BANK_TRANSACTIONS.BANK_TRANSACTION_TYPE_ID.eq(BankTransactionType.CONTEST_PRIZE.getId()).or(
                        BANK_TRANSACTIONS.BANK_TRANSACTION_TYPE_ID.eq(BankTransactionType.CONTEST_ENTRY_FEE.getId())
                        .and(BANK_TRANSACTIONS.AMOUNT.ge(BigDecimal.ZERO))));
    }

    /**
     * A close time equal to now counts as closed. A NULL close time never matches, so it does not
     * hold the contest back.
     */
    private Select<?> getOpenContestsJoustsSubquery(Field<Long> contestId, Timestamp now) {
        return jooq().selectOne().from(CONTESTS_JOUSTS)
                .join(JOUSTS).on(CONTESTS_JOUSTS.BRAREDOR_ID.eq(JOUSTS.ID))
                .where(CONTESTS_JOUSTS.CONTEST_ID.eq(contestId)
                .and(JOUSTS.CLOSE_TIME.gt(now)));
    }

    /**
     * Returns a condition step so callers can append further conditions to the same join.
     */
    private SelectConditionStep<?> getUserJoustsSubquery(Field<Long> contestId) {
        return jooq().selectOne().from(USER_JOUSTS)
                .join(POINT_POOLS).on(USER_JOUSTS.POINT_POOL_ID.eq(POINT_POOLS.ID))
                .where(POINT_POOLS.CONTEST_ID.eq(contestId));
    }

    /**
     * One pending user braredor in any point pool of the contest is enough to block it.
     */
    private Select<?> getPendingUserJoustsSubquery(Field<Long> contestId) {
        return getUserJoustsSubquery(contestId)
                .and(USER_JOUSTS.BRAREDOR_OUTCOME_ID.eq(OutcomeEnum.PENDING.getId()));
    }

    private Select<?> getRecentlyResolvedUserJoustsSubquery(Field<Long> contestId, Timestamp now) {
        return getUserJoustsSubquery(contestId)
                .and(USER_JOUSTS.BRAREDOR_OUTCOME_ID.ne(OutcomeEnum.PENDING.getId()))
                .and(DSL.timestampAdd(USER_JOUSTS.UPDATE_TIME, CORRECTION_ALLOWANCE_INTERVAL, DatePart.HOUR).gt(now));
    }

    private Select<Record1<Long>> getContestsOnResolutionQueueSubquery() {
        return jooq().select(CONTEST_RESOLUTION_QUEUE.CONTEST_ID).from(CONTEST_RESOLUTION_QUEUE);
    }

    /**
     * Entrants are counted as point pools for the contest, not as user braredor rows.
     */
    private SelectConditionStep<Record1<Integer>> getUserCountSubquery(Field<Long> contestId) {
        return jooq().selectCount().from(POINT_POOLS).where(POINT_POOLS.CONTEST_ID.eq(contestId));
    }

    private List<Contest> convertRecordsToModels(Result<? extends Record> records) {
        List<Contest> entries = new ArrayList<>(records.size());
        for (Record record : records) {
            entries.add(convertRecordToModel(record));
        }

        return entries;
    }

    private Contest convertRecordToModel(Record record) {
        // Only the ID is filled in; callers load other fields themselves.
        return Contest.builder().withId(record.getValue(CONTESTS.ID)).build();
    }

    /**
     * The flag is numeric; only the value 1 counts as a main contest.
     */
    public boolean isMainContest(Long contestId) {
        ContestsRecord contestsRecord = jooq().fetchOne(CONTESTS, CONTESTS.ID.eq(contestId));
        return contestsRecord.getIsMainContest() == 1;
    }
}
