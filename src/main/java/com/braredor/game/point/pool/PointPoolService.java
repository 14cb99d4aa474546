/*
 * Maps rows of point_pools to PointPool objects and back with jOOQ. Each read builds a new pool
 * and fetches its user and contest from their repositories. Changes to a pool reach the table only
 * through update, which writes the four point columns and the update time by id, but never the
 * user or the contest.
 */
package com.braredor.game.point.pool;

import static com.braredor.database.schema.Tables.POINT_POOLS;

import com.braredor.database.DSLContextProvider;
import com.braredor.database.schema.tables.records.PointPoolsRecord;
import com.braredor.game.contest.ContestRepository;
import com.braredor.game.point.pool.entity.PointPool;
import com.braredor.jpa.pagination.Pagination;
import com.braredor.transform.Clock;
import com.braredor.user.UserRepository;
import com.google.common.base.Function;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.jooq.Record;

/** Loads and stores point pools. */
@Singleton
public class PointPoolService {

    @Inject
    private DSLContextProvider jooq;

    @Inject
    private UserRepository userRepository;

    @Inject
    private ContestRepository contestRepository;

    @Inject
    private Clock clock;

    /** The pool, or null for a null id or one that no pool has. */
    public PointPool getById(Long id) {
        // A null id skips the query and gives null, as does an id with no row.
        PointPoolsRecord record = id == null ? null : jooq.get().fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(id));
        return record == null ? null : fromRecord(record);
    }

    /** The user's pool in the contest, or null. */
    public PointPool getByUserIdAndContestId(Long userId, Long contestId) {
        // fetchOne expects at most one pool per user and contest; jOOQ throws if several rows
        // match.
        PointPoolsRecord record = jooq.get().fetchOne(POINT_POOLS, POINT_POOLS.USER_ID.eq(userId).and(POINT_POOLS.CONTEST_ID.eq(contestId)));
        return record == null ? null : fromRecord(record);
    }

    /**
     * Pages through the contest's pools in id order, pageSize rows at a time, each row built by
     * fromRecord.
     */
    public Pagination<PointPool> getPaginationByContestId(Long contestId, int pageSize) {
        return new Pagination<>(jooq.get().selectFrom(POINT_POOLS).where(POINT_POOLS.CONTEST_ID.eq(contestId)).orderBy(POINT_POOLS.ID),
                new Function<Record, PointPool>() {
                    @Override
                    public PointPool apply(Record record) {
                        return fromRecord(record.into(POINT_POOLS));
                    }
                }, pageSize);
    }

    /**
     * Fetches the listed users' pools in one query; a user without a pool in the contest is simply
     * absent, so the result may be shorter than userIds, and its order does not follow that list.
     */
    public List<PointPool> findAllByContestIdForUserIds(long contestId, List<Long> userIds) {
        List<PointPool> pools = new ArrayList<>();
        for (PointPoolsRecord record : jooq.get().selectFrom(POINT_POOLS)
                .where(POINT_POOLS.CONTEST_ID.eq(contestId)).and(POINT_POOLS.USER_ID.in(userIds)).fetch()) {
            pools.add(fromRecord(record));
        }
        return pools;
    }

    /** Writes the pool's points. */
    public void update(PointPool pool) {
        // The count of changed rows is ignored, so updating a pool whose row no longer exists
        // changes nothing and raises no error.
        jooq.get().update(POINT_POOLS)
                .set(POINT_POOLS.POINTS_AVAILABLE, pool.getPointsAvailable())
                .set(POINT_POOLS.POINTS_AT_RISK, pool.getPointsAtRisk())
                .set(POINT_POOLS.POINTS_EARNED, pool.getPointsEarned())
                .set(POINT_POOLS.POINTS_GRANTED, pool.getPointsGranted())
                .set(POINT_POOLS.UPDATE_TIME, new Timestamp(clock.now().getMillis()))
                .where(POINT_POOLS.ID.eq(pool.getId())).execute();
    }

    /**
     * Every pool built here costs a user lookup and a contest lookup, so reading many pools means
     * two extra lookups per pool.
     */
    private PointPool fromRecord(PointPoolsRecord record) {
        PointPool pool = new PointPool();
        pool.setId(record.getId());
        pool.setUser(userRepository.findById(record.getUserId()));
        pool.setContest(contestRepository.findById(record.getContestId()));
        pool.setPointsAvailable(record.getPointsAvailable());
        pool.setPointsAtRisk(record.getPointsAtRisk());
        pool.setPointsEarned(record.getPointsEarned());
        pool.setPointsGranted(record.getPointsGranted());
        return pool;
    }
}
