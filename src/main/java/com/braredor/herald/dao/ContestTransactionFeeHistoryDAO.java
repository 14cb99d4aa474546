package com.braredor.herald.dao;

import static com.google.common.base.Objects.firstNonNull;
import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTESTS_TRANSACTION_FEE_HISTORY;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.POINT_POOLS;
import static com.braredor.database.schema.Tables.USER_JOUSTS;
import static java.lang.Integer.MAX_VALUE;

import com.google.inject.Singleton;
import com.braredor.database.schema.tables.Contests;
import com.braredor.database.schema.tables.ContestsTransactionFeeHistory;
import com.braredor.database.schema.tables.PointPools;
import com.braredor.herald.application.model.ContestTransactionFeeData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jooq.Condition;
import org.jooq.Record;
import org.jooq.Result;
import org.jooq.Select;
import org.jooq.SortField;
import org.jooq.impl.DSL;

/**
 * DAO class for query transaction fee history at a certain braredor time.
 */
@Singleton
public class ContestTransactionFeeHistoryDAO extends AbstractDAO {

    /**
     * Alias of CONTESTS so the main-contest subquery does not collide with the outer CONTESTS
     * table.
     */
    public static final Contests MAIN_CONTEST = CONTESTS.as("main_contest");
    /**
     * Second alias of POINT_POOLS, joined on the contest creator, separate from the POINT_POOLS
     * join on the contest itself.
     */
    public static final PointPools MAIN_POINT_POOLS = POINT_POOLS.as("main_contest_point_pools");
    /**
     * Alias so the correlated fee-history subquery can refer to the outer
     * CONTESTS_TRANSACTION_FEE_HISTORY without a name clash.
     */
    public static final ContestsTransactionFeeHistory CONTESTTXNFEEHISTORY = CONTESTS_TRANSACTION_FEE_HISTORY.as("ContestTxnFeeHistory");

    public ContestTransactionFeeHistoryDAO() {
    }

    /**
     * Returns the fee from the latest history row whose VALID_FROM is not after the braredor close
     * time. With rows valid from 100 and 200 and a close time of 150, the row from 100 wins.
     * Returns null if no row qualifies or the braredor does not exist.
     */
    public BigDecimal getTransactionFeeBaseOnContestBraredor(Long contestId, Long braredorId) {
        return jooq().select(CONTESTS_TRANSACTION_FEE_HISTORY.TRANSACTION_FEE)
                .from(CONTESTS_TRANSACTION_FEE_HISTORY)
                .where(CONTESTS_TRANSACTION_FEE_HISTORY.CONTEST_ID.eq(contestId))
                    .and(CONTESTS_TRANSACTION_FEE_HISTORY.VALID_FROM.lessOrEqual(
                            jooq().select(JOUSTS.CLOSE_TIME)
                            .from(JOUSTS)
                            .where(JOUSTS.ID.eq(braredorId)))
                        )
                    .orderBy(CONTESTS_TRANSACTION_FEE_HISTORY.VALID_FROM.desc())
                    .limit(1).fetchOne(CONTESTS_TRANSACTION_FEE_HISTORY.TRANSACTION_FEE, BigDecimal.class);
    }

    /**
     * The WHERE tests on USER_JOUSTS.ID and JOUSTS.CLOSE_TIME drop rows without a matching user
     * braredor or braredor. The left joins therefore act as inner joins here.
     */
    public BigDecimal getTransactionFeeBaseOnUserBraredorId(Long userjoustId) {
        return jooq().select(CONTESTS_TRANSACTION_FEE_HISTORY.TRANSACTION_FEE)
                .from(CONTESTS_TRANSACTION_FEE_HISTORY)
                .leftOuterJoin(POINT_POOLS)
                .on(CONTESTS_TRANSACTION_FEE_HISTORY.CONTEST_ID.eq(POINT_POOLS.CONTEST_ID))
                .leftOuterJoin(USER_JOUSTS)
                .on(POINT_POOLS.ID.eq(USER_JOUSTS.POINT_POOL_ID))
                .leftOuterJoin(JOUSTS)
                .on(USER_JOUSTS.BRAREDOR_ID.eq(JOUSTS.ID))
                .where(USER_JOUSTS.ID.eq(userjoustId))
                .and(CONTESTS_TRANSACTION_FEE_HISTORY.VALID_FROM.lessOrEqual(JOUSTS.CLOSE_TIME))
                .orderBy(CONTESTS_TRANSACTION_FEE_HISTORY.VALID_FROM.desc())
                .limit(1).fetchOne(CONTESTS_TRANSACTION_FEE_HISTORY.TRANSACTION_FEE, BigDecimal.class);
    }

    /**
     * Fetch {@link ContestTransactionFeeData} for the given ID.
     *
     * @param contestId
     * @param braredorId
     * @return <code>ContestTransactionFeeData</code>
     */
    public ContestTransactionFeeData getContestTransactionFeeDataFromContestBraredor(Long contestId, Long braredorId) {
        // Limit 1 keeps fetchOne from seeing more than one row, which would make it throw. The
        // lowest contest ID comes first.
        return getContestTransactionFeeData(1, 0, createSortField(), createConditions(contestId, braredorId, null));
    }

    /**
     * Fetch {@link ContestTransactionFeeData} for the given ID.
     *
     * @param userjoustId
     * @return <code>ContestTransactionFeeData</code>
     */
    public ContestTransactionFeeData getContestTransactionFeeDataFromUserBraredorId(Long userjoustId) {
        return getContestTransactionFeeData(1, 0, createSortField(), createConditions(null, null, userjoustId));
    }

    private SortField[] createSortField() {
        // order by
        SortField<?>[] orderBy = {
            CONTESTS.ID.asc()
        };
        return orderBy;
    }

    /**
     * Fetch the {@link ContestTransactionFeeData} matching the given conditions, using the transaction fee that
     * was valid at the braredor close time.
     *
     * @param limit -- maximum number of rows, no limit if null
     * @param offset -- rows to skip, 0 if null
     * @param sortField -- ordering of the rows
     * @param conditions -- filter conditions
     * @return <code>ContestTransactionFeeData</code>, or null if nothing matches
     */
    public ContestTransactionFeeData getContestTransactionFeeData(Integer limit, Integer offset, SortField[] sortField, Condition... conditions) {

        // construct query.
        Select<?> query = jooq().select(
            CONTESTS.ID,
            CONTESTS.IS_MAIN_CONTEST,
            CONTESTS.CREATED_BY,
            USER_JOUSTS.BRAREDOR_ID,
            USER_JOUSTS.TRANSACTION_FEE,
            CONTESTS_TRANSACTION_FEE_HISTORY.TRANSACTION_FEE,
            MAIN_POINT_POOLS.ID,
            MAIN_POINT_POOLS.CONTEST_ID)
            .from(CONTESTS)
            .leftOuterJoin(POINT_POOLS)
            .on(CONTESTS.ID.eq(POINT_POOLS.CONTEST_ID))
            .leftOuterJoin(USER_JOUSTS)
            .on(POINT_POOLS.ID.eq(USER_JOUSTS.POINT_POOL_ID))
            .leftOuterJoin(JOUSTS)
            .on(USER_JOUSTS.BRAREDOR_ID.eq(JOUSTS.ID))
            .leftOuterJoin(CONTESTS_TRANSACTION_FEE_HISTORY)
            .on(CONTESTS.ID.eq(CONTESTS_TRANSACTION_FEE_HISTORY.CONTEST_ID)
            .and(CONTESTS_TRANSACTION_FEE_HISTORY.SR_NO.eq(jooq().select(CONTESTTXNFEEHISTORY.SR_NO)
                    .from(CONTESTTXNFEEHISTORY)
                    .where(CONTESTTXNFEEHISTORY.CONTEST_ID.eq(CONTESTS.ID))
                    .and(CONTESTTXNFEEHISTORY.VALID_FROM.lessOrEqual(JOUSTS.CLOSE_TIME))
                    .orderBy(CONTESTTXNFEEHISTORY.VALID_FROM.desc())
                    .limit(1))))
            .leftOuterJoin(MAIN_POINT_POOLS)
            .on(CONTESTS.CREATED_BY.eq(MAIN_POINT_POOLS.USER_ID)
                .and(MAIN_POINT_POOLS.CONTEST_ID.eq(jooq().select(MAIN_CONTEST.ID)
                        .from(MAIN_CONTEST)
                        .where(MAIN_CONTEST.IS_MAIN_CONTEST.eq((byte) 1)))))
                .where(this.conditions(conditions))
                .orderBy(sortField)
                .limit(firstNonNull(limit, MAX_VALUE))
                .offset(firstNonNull(offset, 0));
        // fetchOne throws if more than one row comes back. A null limit therefore fails whenever
        // several rows match.
        return convertRecordToContestTransactionFeeData(query.fetchOne());
    }

    /**
     * Create conditions from the user braredor ID, or else from the contest and braredor IDs.
     *
     * @return conditions
     */
    private Condition createConditions(Long contestId, Long braredorId, Long userjoustId) {
        // Start from true so the filters can be chained. If no usable IDs are given, every row
        // matches, and the single-row callers get the lowest contest ID.
        Condition condition = DSL.trueCondition();

        // A user braredor ID takes precedence over contest and braredor IDs. IDs of zero or below count
        // as absent.
        if (null != userjoustId && userjoustId > 0) {
            condition = condition.and(USER_JOUSTS.ID.eq(userjoustId));
        } else if (null != contestId && contestId > 0 && null != braredorId && braredorId > 0) {
            // POINT_POOLS.CONTEST_ID equals CONTESTS.ID through the join, so this limits the
            // result to the given contest.
            condition = condition.and(POINT_POOLS.CONTEST_ID.eq(contestId)).and(
                USER_JOUSTS.BRAREDOR_ID.eq(braredorId));
        }
        return condition;
    }

    /**
     * Convert {@link Result} to {@link ContestTransactionFeeData}.
     *
     * @param records
     * @return {@link List<ContestTransactionFeeData>}
     */
    private List<ContestTransactionFeeData> convertRecordsToContestTransactionFeeData(Result<? extends Record> records) {
        List<ContestTransactionFeeData> contestTransactionFeeDataList = new ArrayList<>(records.size());
        for (Record record : records) {
            ContestTransactionFeeData contestTransactionFeeData = convertRecordToContestTransactionFeeData(record);
            if (null != contestTransactionFeeData) {
                contestTransactionFeeDataList.add(contestTransactionFeeData);
            }
        }
        return contestTransactionFeeDataList;
    }

    /**
     * Convert {@link Record} to {@link ContestTransactionFeeData}.
     *
     * @param record
     * @return {@link ContestTransactionFeeData}, or null if the record is null
     */
    private ContestTransactionFeeData convertRecordToContestTransactionFeeData(Record record) {
        ContestTransactionFeeData contestTransactionFeeData = null;
        if (null != record) {
            contestTransactionFeeData = new ContestTransactionFeeData();
            contestTransactionFeeData.setContestId(record.getValue(CONTESTS.ID));
            // Only a flag value of exactly 1 marks a main contest.
            contestTransactionFeeData.setMainContest(1 == getFromRecord(record, CONTESTS.IS_MAIN_CONTEST).byteValue());
            contestTransactionFeeData.setContestCreaterId(record.getValue(CONTESTS.CREATED_BY));
            contestTransactionFeeData.setBraredorId(record.getValue(USER_JOUSTS.BRAREDOR_ID));
            contestTransactionFeeData.setPrevTransactionFee(record.getValue(USER_JOUSTS.TRANSACTION_FEE));
            // Null when the contest has no history row valid at or before the braredor close time.
            contestTransactionFeeData.setTransactionFeePerc(record.getValue(CONTESTS_TRANSACTION_FEE_HISTORY.TRANSACTION_FEE));
            // Null when the contest creator has no point pool in the main contest.
            contestTransactionFeeData.setContestCreaterPointPoolId(record.getValue(MAIN_POINT_POOLS.ID));
            contestTransactionFeeData.setMainContestId(record.getValue(MAIN_POINT_POOLS.CONTEST_ID));
        }
        return contestTransactionFeeData;
    }

}
