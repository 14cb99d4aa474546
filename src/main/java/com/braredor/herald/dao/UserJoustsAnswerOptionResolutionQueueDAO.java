/*
 * Keeps a queue of answer-option resolution jobs in one table, always queried through the "queue"
 * alias. Jobs are batch-inserted with create and update times set to the caller's instant. A
 * worker then picks an answer option that has pending work, fetches a locked page of its
 * braredor-payout jobs, stamps them started, and later deletes them by job id. A job is pending
 * when its resolution start time is null or at or before the caller's maxStartTime, so a job
 * started before that cutoff can be handed out again.
 */
package com.braredor.herald.dao;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Singleton;
import com.braredor.database.schema.tables.PayoutTypes;
import com.braredor.database.schema.tables.UserJoustsAnswerOptionResolutionQueue;
import com.braredor.database.schema.tables.records.UserJoustsAnswerOptionResolutionQueueRecord;
import com.braredor.herald.application.model.PayoutType;
import com.braredor.herald.application.model.UserBraredorAnswerOptionResolutionJob;
import com.braredor.herald.application.model.UserBraredorAnswerOptionResolutionQueue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.jooq.Record;
import org.jooq.Result;

@Singleton
public class UserJoustsAnswerOptionResolutionQueueDAO extends AbstractDAO {

    private static final UserJoustsAnswerOptionResolutionQueue QUEUE = UserJoustsAnswerOptionResolutionQueue.USER_JOUSTS_ANSWER_OPTION_RESOLUTION_QUEUE.as("queue");

    /**
     * Builds one record per queue item. An empty list gives an empty batch. The result is whatever
     * countRecordsAffected makes of the per-statement counts.
     */
    public int insertJobs(List<UserBraredorAnswerOptionResolutionQueue> queueList, DateTime now) {

        final Timestamp nowTs = new Timestamp(now.getMillis());
        final List<UserJoustsAnswerOptionResolutionQueueRecord> records = new ArrayList<>(queueList.size());

        for (final UserBraredorAnswerOptionResolutionQueue queue : queueList) {
            // The records are new and unsaved, so batchStore inserts each one rather than updating
            // it.
            final UserJoustsAnswerOptionResolutionQueueRecord record = jooq().newRecord(QUEUE);

            record.setContestId(queue.getContestId());
            record.setBraredorId(queue.getBraredorId());
            record.setPayoutTypeId(queue.getPayoutTypeId());
            record.setAnswerOptionId(queue.getAnswerOptionId());
            record.setUserBraredorId(queue.getUserBraredorId());
            // Create and update times share one instant, so a new row shows no update yet.
            record.setCreateTime(nowTs);
            record.setUpdateTime(nowTs);

            records.add(record);
        }

        final int[] counts = jooq().batchStore(records).execute();

        return countRecordsAffected(counts);
    }

    public Result<UserJoustsAnswerOptionResolutionQueueRecord> getPagedJobsForAnswerOption(
            Long answerOptionId, DateTime maxStartTime, int limit) {

        // Selects jobs never started, or started at or before maxStartTime, so stale starts can be
        // picked up again. Only braredor payouts qualify. Ordering by id keeps paging stable. FOR
        // UPDATE holds row locks until the transaction ends, so this call and markStarted belong
        // in one transaction.
        return jooq().selectFrom(QUEUE)
                .where(QUEUE.RESOLUTION_START_TIME.isNull()
                        .or(QUEUE.RESOLUTION_START_TIME.le(new Timestamp(maxStartTime.getMillis()))))
                .and(QUEUE.ANSWER_OPTION_ID.eq(answerOptionId))
                .and(QUEUE.PAYOUT_TYPE_ID.eq(PayoutType.getPayoutTypeIdByElement(PayoutType.BRAREDOR_PAYOUT)))
                .orderBy(QUEUE.ID.asc())
                .limit(limit)
                .forUpdate() // SELECT FOR UPDATE
                .fetch();
    }

    /**
     * Changes the passed records in place, so the caller's Result also carries the new start time.
     * Each record is then written back in one batch.
     */
    public int markStarted(Result<UserJoustsAnswerOptionResolutionQueueRecord> records, DateTime now) {

        final Timestamp nowTs = new Timestamp(now.getMillis());
        // With maxStartTime set to now minus a timeout, a job stamped here stays out of later
        // fetches until that timeout passes.
        for (final UserJoustsAnswerOptionResolutionQueueRecord record : records) {
            record.setResolutionStartTime(nowTs);
            record.setUpdateTime(nowTs);
        }

        final int[] counts = jooq().batchUpdate(records).execute();

        return countRecordsAffected(counts);
    }

    /**
     * Returns the lowest answer option id that has a pending job, or absent when none is pending.
     * Unlike the paged fetch, this has no payout type filter and takes no lock. An id whose only
     * pending jobs are non-braredor payouts can come back here, and the paged fetch then returns
     * nothing for it.
     */
    public Optional<Long> getNextAnswerOptionId(DateTime maxStartTime) {

        final Timestamp nowTs = new Timestamp(maxStartTime.getMillis());
        final Long aoId = jooq().selectFrom(QUEUE)
                .where(QUEUE.RESOLUTION_START_TIME.isNull()
                        .or(QUEUE.RESOLUTION_START_TIME.le(nowTs)))
                .groupBy(QUEUE.ANSWER_OPTION_ID)
                .orderBy(QUEUE.ANSWER_OPTION_ID.asc())
                .limit(1)
                .fetchOne(QUEUE.ANSWER_OPTION_ID, Long.class);

        return Optional.fromNullable(aoId);
    }

    /**
     * Returns every pending job, whatever its answer option or payout type, with its payout type
     * name. The inner join drops any job whose payout type id has no row in the payout types
     * table.
     */
    public Set<UserBraredorAnswerOptionResolutionQueue> getResolutionQueue(DateTime maxStartTime) {
        final Timestamp nowTs = new Timestamp(maxStartTime.getMillis());

        Result<?> result = jooq().select(QUEUE.ID, QUEUE.CONTEST_ID, QUEUE.BRAREDOR_ID, QUEUE.ANSWER_OPTION_ID, QUEUE.PAYOUT_TYPE_ID, PayoutTypes.PAYOUT_TYPES.PAYOUT_TYPE_NAME, QUEUE.USER_BRAREDOR_ID)
                .from(QUEUE)
                .join(PayoutTypes.PAYOUT_TYPES).on(QUEUE.PAYOUT_TYPE_ID.eq(PayoutTypes.PAYOUT_TYPES.ID))
                .where(QUEUE.RESOLUTION_START_TIME.isNull()
                        .or(QUEUE.RESOLUTION_START_TIME.le(nowTs)))
                .fetch();

        return convertRecordsToUserBraredorAnswerOptionResolutionQueue(result);
    }

    /**
     * The payout type name is read twice: once kept as text, and once mapped through
     * PayoutType.toPayoutType. The job id is narrowed with intValue, so an id above the int range
     * would wrap.
     */
    private Set<UserBraredorAnswerOptionResolutionQueue> convertRecordsToUserBraredorAnswerOptionResolutionQueue(Result<? extends Record> result) {
        Set<UserBraredorAnswerOptionResolutionQueue> queueSet = new HashSet<>();

        UserBraredorAnswerOptionResolutionQueue queue = null;
        for (final Record record : result) {
            queue = UserBraredorAnswerOptionResolutionQueue.builder()
                    .withId(record.getValue(QUEUE.ID).intValue())
                    .withContestId(record.getValue(QUEUE.CONTEST_ID))
                    .withBraredorId(record.getValue(QUEUE.BRAREDOR_ID))
                    .withPayoutTypeId(record.getValue(QUEUE.PAYOUT_TYPE_ID))
                    .withPayoutTypeName(record.getValue(PayoutTypes.PAYOUT_TYPES.PAYOUT_TYPE_NAME))
                    .withAnswerOptionId(record.getValue(QUEUE.ANSWER_OPTION_ID))
                    .withUserBraredorId(record.getValue(QUEUE.USER_BRAREDOR_ID))
                    .withPayoutType(PayoutType.toPayoutType(record.getValue(PayoutTypes.PAYOUT_TYPES.PAYOUT_TYPE_NAME)))
                    .build();
            queueSet.add(queue);
        }

        return queueSet;
    }

    /**
     * Lists.transform gives a lazy view that reads each job's id only when the delete is built.
     * The return value is the number of rows the delete removed, which can be fewer than the jobs
     * passed if some ids are already gone.
     */
    public int completeJobs(List<UserBraredorAnswerOptionResolutionJob> jobs) {
        final List<Long> jobIds = Lists.transform(jobs, new Function<UserBraredorAnswerOptionResolutionJob, Long>() {
            @Override
            public Long apply(UserBraredorAnswerOptionResolutionJob job) {
                return job.getJobId();
            }
        });

        return jooq().delete(QUEUE)
                .where(QUEUE.ID.in(jobIds))
                .execute();
    }
}
