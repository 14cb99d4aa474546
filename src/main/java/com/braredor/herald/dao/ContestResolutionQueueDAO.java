package com.braredor.herald.dao;

import static com.braredor.database.schema.tables.ContestResolutionQueue.CONTEST_RESOLUTION_QUEUE;

import com.google.common.base.Optional;
import com.braredor.herald.application.model.ContestResolutionJob;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.jooq.Record3;
import org.jooq.Result;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;

public class ContestResolutionQueueDAO {
    /**
     * Retrieves the next job on the queue, or absent if none exist.
     *
     * @param transactionContext
     *            TransactionContext instance
     * @param maximumResolutionStartTime
     *            Maximum resolution start time. Jobs where the resolution start time exceeds this value and are non-null
     *            are ignored.
     * @return The next contest resolution job, or absent if none exist.
     */
    public static Optional<ContestResolutionJob> getNextJob(TransactionContext transactionContext,
            DateTime maximumResolutionStartTime) {
        // A job is eligible if it has never started (NULL) or started at or before the given time.
        // Jobs that started later are skipped. The lowest ID wins.
        DSLContext jooq = DSL.using(transactionContext.getHandle().getConnection(), SQLDialect.MYSQL);

        Result<Record3<Long, Long, Timestamp>> result = jooq
                .select(
                        CONTEST_RESOLUTION_QUEUE.ID,
                        CONTEST_RESOLUTION_QUEUE.CONTEST_ID,
                        CONTEST_RESOLUTION_QUEUE.RESOLUTION_START_TIME)
                .from(CONTEST_RESOLUTION_QUEUE)
                .where(CONTEST_RESOLUTION_QUEUE.RESOLUTION_START_TIME.isNull().or(
                        CONTEST_RESOLUTION_QUEUE.RESOLUTION_START_TIME.lessOrEqual(new Timestamp(maximumResolutionStartTime.getMillis()))))
                .orderBy(CONTEST_RESOLUTION_QUEUE.ID)
                .limit(1)
                .forUpdate()
                .fetch();

        if (result.size() == 0) {
            return Optional.absent();
        } else {
            Record3<Long, Long, Timestamp> record = result.get(0);
            return Optional.of(ContestResolutionJob.builder()
                    .withId(record.getValue(CONTEST_RESOLUTION_QUEUE.ID))
                    .withContestId(record.getValue(CONTEST_RESOLUTION_QUEUE.CONTEST_ID))
                    .withResolutionStartTime(record.getValue(CONTEST_RESOLUTION_QUEUE.RESOLUTION_START_TIME) == null ? null
                            : new DateTime(record.getValue(CONTEST_RESOLUTION_QUEUE.RESOLUTION_START_TIME)))
                    .build());
        }
    }

    /**
     * Marks the specified job as starting resolution.
     *
     * @param transactionContext
     *            TransactionContext instance
     * @param answerOptionResolutionJobId
     *            Contest resolution job ID
     * @param resolutionStartTime
     *            Starting time
     */
    public static void setJobResolutionStartTime(TransactionContext transactionContext, long answerOptionResolutionJobId,
            DateTime resolutionStartTime) {
        DSLContext jooq = DSL.using(transactionContext.getHandle().getConnection(), SQLDialect.MYSQL);

        // No row count is checked: an unknown ID updates nothing and does not throw.
        jooq
                .update(CONTEST_RESOLUTION_QUEUE)
                .set(CONTEST_RESOLUTION_QUEUE.RESOLUTION_START_TIME, new Timestamp(resolutionStartTime.getMillis()))
                .where(CONTEST_RESOLUTION_QUEUE.ID.equal(answerOptionResolutionJobId))
                .execute();
    }

    /**
     * Deletes the specified job. Can optionally throw if the job is not found.
     *
     * @param transactionContext
     *            TransactionContext instance
     * @param answerOptionResolutionJobId
     *            Contest resolution job ID to delete
     * @param throwIfNotExists
     *            Whether to throw an exception if the job isn't found
     * @throws RuntimeException
     *             Thrown if the job is not found and throwIfNotExists is true
     */
    public static void deleteJob(TransactionContext transactionContext, long answerOptionResolutionJobId,
            boolean throwIfNotExists) {
        DSLContext jooq = DSL.using(transactionContext.getHandle().getConnection(), SQLDialect.MYSQL);

        int recordsAffected = jooq
                .delete(CONTEST_RESOLUTION_QUEUE)
                .where(CONTEST_RESOLUTION_QUEUE.ID.equal(answerOptionResolutionJobId))
                .execute();

        // With throwIfNotExists false, deleting a missing job is a no-op.
        if (throwIfNotExists && recordsAffected == 0) {
            throw new RuntimeException("No job with the specified ID was found to delete.");
        }
    }
}
