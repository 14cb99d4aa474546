/*
 * Creates, reads and overwrites the joust tallies (won, lost, tied) in POINT_POOLS_STATS, where
 * each row is keyed by a point pool found through its user and contest in POINT_POOLS. create
 * inserts a zeroed row, getByUserIdAndContestId joins back to POINT_POOLS to find it, and update
 * writes all three counters by pool ID. A row must therefore exist before update succeeds;
 * otherwise get returns absent and update throws.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.*;

import com.google.common.base.Optional;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.PointPoolStats;

import org.jooq.Record;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.SelectConditionStep;
import org.skife.jdbi.v2.TransactionIsolationLevel;

public class PointPoolStatsDAO extends AbstractDAO {

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public PointPoolStats create(Long userId, Long contestId) {
		// The pool lookup is left unexecuted and embedded as a sub-select in the INSERT, so the
		// pool ID is resolved inside the same statement; if no pool matches the user and contest,
		// the scalar sub-select yields NULL.
		SelectConditionStep<Record1<Long>> pointPoolIdField =
				jooq().select(POINT_POOLS.ID).from(POINT_POOLS)
				.where(POINT_POOLS.CONTEST_ID.eq(contestId))
				.and(POINT_POOLS.USER_ID.eq(userId));

		// The counters start at 0, 0, 0, and returning() hands back the pool ID the sub-select
		// resolved, which becomes the model's key.
		long pointPoolId = jooq().insertInto(POINT_POOLS_STATS)
				.set(POINT_POOLS_STATS.POINT_POOL_ID, pointPoolIdField)
				.set(POINT_POOLS_STATS.JOUSTS_WON, 0L)
				.set(POINT_POOLS_STATS.JOUSTS_LOST, 0L)
				.set(POINT_POOLS_STATS.JOUSTS_TIED, 0L)
				.returning(POINT_POOLS_STATS.POINT_POOL_ID)
				.fetchOne()
				.getValue(POINT_POOLS_STATS.POINT_POOL_ID);

		return new PointPoolStats(pointPoolId);
	}

	/**
	 * jOOQ's fetchOne gives null when no stats row joins to a pool with this user and contest,
	 * which is turned into absent, and throws if more than one row matches.
	 */
	public Optional<PointPoolStats> getByUserIdAndContestId(Long userId, Long contestId) {
		Record4<Long, Long, Long, Long> record = jooq()
				.select(POINT_POOLS_STATS.POINT_POOL_ID, POINT_POOLS_STATS.JOUSTS_WON,
						POINT_POOLS_STATS.JOUSTS_LOST, POINT_POOLS_STATS.JOUSTS_TIED)
				.from(POINT_POOLS_STATS)
				.join(POINT_POOLS).on(POINT_POOLS.ID.eq(POINT_POOLS_STATS.POINT_POOL_ID))
				.where(POINT_POOLS.CONTEST_ID.eq(contestId))
				.and(POINT_POOLS.USER_ID.eq(userId))
				.fetchOne();
		if(record == null) {
			return Optional.absent();
		}
		return Optional.of(convertRecordToModel(record));
	}

	/**
	 * Replaces all three counters with the model's values in one statement, so callers must pass
	 * the full tallies, not increments.
	 */
	public void update(PointPoolStats stats) {
		int modifiedRecordsCount = jooq().update(POINT_POOLS_STATS)
				.set(POINT_POOLS_STATS.JOUSTS_WON, stats.getJoustsWon())
				.set(POINT_POOLS_STATS.JOUSTS_LOST, stats.getJoustsLost())
				.set(POINT_POOLS_STATS.JOUSTS_TIED, stats.getJoustsTied())
				.where(POINT_POOLS_STATS.POINT_POOL_ID.eq(stats.getPointPoolId()))
				.execute();

		// Zero updated rows means no stats row exists for that pool ID, and this check raises that
		// case instead of letting it pass silently.
		if(modifiedRecordsCount != 1) {
			throw new IllegalArgumentException(
					"Stats for point pool (ID=" + stats.getPointPoolId() + ") were not found.");
		}
	}

	/**
	 * The counters are unboxed with longValue(), so the mapping expects non-NULL counter columns.
	 */
	private PointPoolStats convertRecordToModel(Record record) {
		return new PointPoolStats()
				.withPointPoolId(record.getValue(POINT_POOLS_STATS.POINT_POOL_ID))
				.withJoustsWon(record.getValue(POINT_POOLS_STATS.JOUSTS_WON).longValue())
				.withJoustsLost(record.getValue(POINT_POOLS_STATS.JOUSTS_LOST).longValue())
				.withJoustsTied(record.getValue(POINT_POOLS_STATS.JOUSTS_TIED).longValue());
	}
}
