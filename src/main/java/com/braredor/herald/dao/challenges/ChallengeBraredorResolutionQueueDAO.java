/*
 * Keeps a table of challenge braredor ids that are waiting to be resolved and hands them out by
 * lowest id first. A worker inserts a job with insertJob, takes one with getNextJob, stamps it
 * with markJobStarted and removes it with completeJob. A started job stays eligible for getNextJob
 * once its start time is at or before the cutoff the caller passes.
 */
package com.braredor.herald.dao.challenges;

import com.google.common.base.Optional;
import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.ChallengeBraredorResolutionQueue;
import com.braredor.database.schema.tables.records.ChallengeBraredorResolutionQueueRecord;
import com.braredor.herald.application.model.challenges.ChallengeBraredorResolutionQueueJob;
import com.braredor.herald.dao.AbstractDAO;
import com.braredor.herald.dao.converters.challenges.RecordToChallengeBraredorResolutionQueueJob;

import java.sql.Timestamp;

import org.joda.time.DateTime;

/**
 * A queue of challenge Braredor that need to be resolved.
 */
public class ChallengeBraredorResolutionQueueDAO extends AbstractDAO {

    private static final ChallengeBraredorResolutionQueue QUEUE = Tables.CHALLENGE_BRAREDOR_RESOLUTION_QUEUE;

    public void insertJob(long challengeBraredorId) {
        jooq().insertInto(QUEUE)
                .set(QUEUE.CHALLENGE_BRAREDOR_ID, challengeBraredorId)
                .execute();
    }

    /**
     * A row qualifies if it was never started, or was started at or before maxStartTime. For
     * example, a row started five minutes before the cutoff is handed out again, while one started
     * after it is not.
     */
    public Optional<ChallengeBraredorResolutionQueueJob> getNextJob(DateTime maxStartTime) {
        ChallengeBraredorResolutionQueueRecord record = jooq().selectFrom(QUEUE)
                .where(QUEUE.RESOLUTION_START_TIME.isNull()
                        .or(QUEUE.RESOLUTION_START_TIME.le(new Timestamp(maxStartTime.getMillis()))))
                .orderBy(QUEUE.ID.asc())
                .limit(1)
                .fetchOne();
        // When no row qualifies, fetchOne gives null and the converter receives that null. The
        // result is absent only if the converter returns null.
        return Optional.fromNullable(new RecordToChallengeBraredorResolutionQueueJob().apply(record));
    }

    /**
     * Returns the number of rows updated, which is 0 if the job row was already deleted.
     */
    public int markJobStarted(ChallengeBraredorResolutionQueueJob job, DateTime now) {
        return jooq().update(QUEUE)
                .set(QUEUE.RESOLUTION_START_TIME, new Timestamp(now.getMillis()))
                .where(QUEUE.ID.eq(job.getId()))
                .execute();
    }

    /**
     * Returns the number of rows deleted, so a second call for the same job returns 0.
     */
    public int completeJob(ChallengeBraredorResolutionQueueJob job) {
        return jooq().delete(QUEUE)
                .where(QUEUE.ID.eq(job.getId()))
                .execute();
    }
}
