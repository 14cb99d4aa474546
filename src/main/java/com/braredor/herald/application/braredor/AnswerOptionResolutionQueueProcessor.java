/*
 * Drains the answer option resolution queue one job at a time until it is empty, and returns how
 * many jobs it handled. Each job is first claimed in its own serializable transaction by stamping
 * a resolution start time. A second transaction then expands it into user braredor and challenge
 * braredor resolution jobs for its answer option, and deletes it last. The claim must come before
 * the expansion so that no other caller picks up the same job.
 */
package com.braredor.herald.application.braredor;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.AnswerOptionResolutionJob;
import com.braredor.herald.application.service.UserBraredorAnswerOptionResolutionQueueService;
import com.braredor.herald.application.service.challenges.ChallengeBraredorResolutionQueueService;
import com.braredor.herald.dao.AnswerOptionResolutionQueueDAO;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class AnswerOptionResolutionQueueProcessor {

	@Inject
	private AnswerOptionResolutionQueueDAO answerOptionResolutionQueueDAO;
	@Inject
	private UserBraredorAnswerOptionResolutionQueueService userBraredorAnswerOptionResolutionQueueService;
	@Inject
	private ChallengeBraredorResolutionQueueService challengeBraredorResolutionQueueService;

	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * The loop claims jobs one by one instead of fetching a list, so jobs added while it runs are
	 * processed too. An exception from either step ends the loop and reaches the caller.
	 */
	public int execute(DateTime now) {
		int jobCount = 0;
		while (true) {
			Optional<AnswerOptionResolutionJob> job = getNextAnswerOptionResolutionJob(now);
			if (!job.isPresent()) {
				break;
			}
			log.trace("Creating UJAO resolution jobs from answer option resolution job ID {}", job.get().getId());
			processJob(job.get(), now);
			jobCount = jobCount + 1;
		}
		return jobCount;
	}

	/**
	 * We need to serialize access to this queue so that we can be sure a job
	 * isn't taken from the queue twice.
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	protected Optional<AnswerOptionResolutionJob> getNextAnswerOptionResolutionJob(DateTime now) {
		// The DAO receives a time fifteen minutes before now; for example, a now of 10:15 passes
		// 10:00.
		Optional<AnswerOptionResolutionJob> job = answerOptionResolutionQueueDAO.getNextJob(now.minusMinutes(15));
		if (job.isPresent()) {
			// We must immediately set the resolution start time so that no other
			// process can find this job in the queue
			answerOptionResolutionQueueDAO.setJobResolutionStartTime(job.get().getId(), now);
		}
		return job;
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	protected void processJob(AnswerOptionResolutionJob job, DateTime now) {
		int jobsInserted = userBraredorAnswerOptionResolutionQueueService.insertJobs(
				job.getAnswerOptionId(), now);
		log.trace("Inserted {} UJAO resolution jobs for answer option ID {} from answer option job ID {}", 
				jobsInserted, job.getAnswerOptionId(), job.getId());
		jobsInserted = challengeBraredorResolutionQueueService.insertJobsForAnswerOptionId(job.getAnswerOptionId());
		log.trace("Inserted {} challenge braredor resolution jobs for answer option ID {} from answer option job ID {}", 
				jobsInserted, job.getAnswerOptionId(), job.getId());
		// Deletion comes after both inserts, so in this transaction the job leaves the queue only
		// together with the jobs made from it.
		answerOptionResolutionQueueDAO.deleteJob(job.getId(), true);
	}

}
