package com.braredor.herald.dao;

import static com.braredor.database.schema.tables.AnswerOptionResolutionQueue.ANSWER_OPTION_RESOLUTION_QUEUE;

import com.google.common.base.Optional;
import com.google.inject.Singleton;
import com.braredor.database.schema.tables.records.AnswerOptionResolutionQueueRecord;
import com.braredor.herald.application.model.AnswerOptionResolutionJob;

import java.sql.Timestamp;

import org.joda.time.DateTime;

/**
 * Single shared instance. It keeps no state besides the inherited context provider.
 */
@Singleton
public class AnswerOptionResolutionQueueDAO extends AbstractDAO {
	
	/**
	 * Return the next job to process on the queue. Jobs will only be returned if they have a null/empty resolution start time or if the
	 * resolution start time is before or equal to the maximumResolutionStartTime parameter.
	 * @param maximumResolutionStartTime the maximum resolution start time to use to determine jobs to return.
	 * @return the next job to process on the queue to be returned. When no jobs are available, Optional.absent() will be returned
	 */
	public Optional<AnswerOptionResolutionJob> getNextJob(DateTime maximumResolutionStartTime) {
		// Takes the lowest eligible id first. FOR UPDATE holds a lock on that row until the
		// caller's transaction ends, so concurrent workers block instead of taking the same job.
		// Callers should set the start time or delete the job in that same transaction.
		AnswerOptionResolutionQueueRecord record = 
				jooq()
					.selectFrom(ANSWER_OPTION_RESOLUTION_QUEUE)
					.where(
							ANSWER_OPTION_RESOLUTION_QUEUE.RESOLUTION_START_TIME.isNull()
							.or(ANSWER_OPTION_RESOLUTION_QUEUE.RESOLUTION_START_TIME.lessOrEqual(new Timestamp(maximumResolutionStartTime.getMillis()))))
					.orderBy(ANSWER_OPTION_RESOLUTION_QUEUE.ID)
					.limit(1)
					.forUpdate()
					.fetchOne();
		
		if(record == null) {
			return Optional.absent();
		} else {
			return Optional.of(
					AnswerOptionResolutionJob.builder()
						.withId(record.getId())
						.withAnswerOptionId(record.getAnswerOptionId())
						.withResolutionStartTime(record.getResolutionStartTime() == null ? null : new DateTime(record.getResolutionStartTime()))
						.build());
		}
	}
	
	/**
	 * Set the resolution start time of a job.
	 * @param jobId the ID of the job to update
	 * @param resolutionStartTime the resolution start time to apply to the job
	 */
	public void setJobResolutionStartTime(long jobId, DateTime resolutionStartTime) {
		// An unknown jobId updates nothing and raises no error.
		jooq()
			.update(ANSWER_OPTION_RESOLUTION_QUEUE)
			.set(ANSWER_OPTION_RESOLUTION_QUEUE.RESOLUTION_START_TIME, new Timestamp(resolutionStartTime.getMillis()))
			.where(ANSWER_OPTION_RESOLUTION_QUEUE.ID.equal(jobId))
			.execute();
	}
	
	/**
	 * Delete a job from the queue.
	 * @param jobId the ID of the job to delete
	 * @param throwIfNotExists whether or not to throw an exception if no job exists with the specified ID
	 */
	public void deleteJob(long jobId, boolean throwIfNotExists) {
		int recordsAffected = 
				jooq()
					.delete(ANSWER_OPTION_RESOLUTION_QUEUE)
					.where(ANSWER_OPTION_RESOLUTION_QUEUE.ID.equal(jobId))
					.execute();
		
		// With throwIfNotExists false, deleting an already removed job is a no-op.
		if(throwIfNotExists && recordsAffected == 0) {
			throw new RuntimeException("No job with the specified ID was found to delete.");
		}
	}
	
	/**
	 * Sets only the answer option id; every other column takes its database default. Throws unless
	 * exactly one row was inserted.
	 */
	public void insertJob(long answerOptionId) {
		int affected = 
				jooq()
					.insertInto(ANSWER_OPTION_RESOLUTION_QUEUE)
					.set(ANSWER_OPTION_RESOLUTION_QUEUE.ANSWER_OPTION_ID, answerOptionId)
					.execute();
		if(affected != 1) {
			throw new RuntimeException("Answer option resolution queue job not inserted.");
		}
	}
}
