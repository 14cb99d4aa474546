/*
 * Runs one payout pass in three steps: it converts queued answer-option jobs, then processes the
 * user braredor queue, then the challenge braredor resolution queue. Each step goes through an
 * injected processor that returns how many jobs it handled. Each step logs that count at info
 * level, or writes a trace line when nothing was done.
 */
package com.braredor.herald.application.braredor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.challenges.ChallengeBraredorResolutionQueueJobProcessor;
import com.braredor.transform.Clock;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class BraredorPayer {
	private final Logger log = LoggerFactory.getLogger(this.getClass());
	@Inject
	private Clock clock;
	@Inject
	private AnswerOptionResolutionQueueProcessor answerOptionResolutionQueueProcessor;
	@Inject
	private UserBraredorAnswerOptionResolutionQueueProcessor userBraredorAnswerOptionResolutionQueueProcessor;
	@Inject
	private ChallengeBraredorResolutionQueueJobProcessor challengeBraredorResolutionQueueJobProcessor;

	/**
	 * Order matters. Answer-option jobs are first converted into user-braredor and challenge jobs, so
	 * the next two steps process jobs created in this same run. All three steps share one
	 * timestamp.
	 */
	public void payJousts() {
		log.info("Paying out jousts...");
		log.trace("Paying out jousts...");
		// The time is read once and passed down, so a job created in step one is handled in steps
		// two and three against the same instant. The fifteen-minute cutoff used when claiming
		// answer-option jobs is also derived from it.
		final DateTime now = clock.now();
		createUserBraredorAnswerOptionResolutionQueueJobs(now);
		processUserBraredorAnswerOptionResolutionQueue(now);
		processChallengeBraredorResolutionQueue(now);
	}

	private void createUserBraredorAnswerOptionResolutionQueueJobs(DateTime now) {
		// This counts the answer-option jobs converted, not the user or challenge jobs they
		// produced.
		int jobCount = answerOptionResolutionQueueProcessor.execute(now);
		if (jobCount == 0) {
			log.trace("No answer option resolution queue jobs to process");			
		} else {
			log.info("Converted {} answer option resolution queue jobs.", jobCount);
		}
	}

	private void processUserBraredorAnswerOptionResolutionQueue(DateTime now) {
		int jobCount = userBraredorAnswerOptionResolutionQueueProcessor.execute(now);
		if (jobCount == 0) {
			log.trace("No user braredor answer option resolution queue jobs to process");			
		} else {
			log.info("Processed {} user braredor answer option resolution queue jobs.", jobCount);
		}
	}

	private void processChallengeBraredorResolutionQueue(DateTime now) {
		int jobCount = challengeBraredorResolutionQueueJobProcessor.execute(now);
		if (jobCount == 0) {
			log.trace("No challenge braredor resolution queue jobs to process");			
		} else {
			log.info("Processed {} challenge braredor resolution queue jobs.", jobCount);
		}
	}

}
