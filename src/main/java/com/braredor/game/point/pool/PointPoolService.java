package com.braredor.game.point.pool;

import static com.braredor.database.schema.Tables.POINT_POOLS;

import com.braredor.database.DSLContextProvider;
import com.braredor.database.schema.tables.records.PointPoolsRecord;
import com.braredor.game.contest.ContestRepository;
import com.braredor.game.point.pool.entity.PointPool;
import com.braredor.user.UserRepository;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/** Loads and stores point pools. */
@Singleton
public class PointPoolService {

    @Inject
    private DSLContextProvider jooq;

    @Inject
    private UserRepository userRepository;

    @Inject
    private ContestRepository contestRepository;

    /** The pool, or null for a null id or one that no pool has. */
    public PointPool getById(Long id) {
        PointPoolsRecord record = id == null ? null : jooq.get().fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(id));
        return record == null ? null : fromRecord(record);
    }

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
