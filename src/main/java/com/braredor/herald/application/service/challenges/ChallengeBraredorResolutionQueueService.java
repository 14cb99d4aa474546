/*
 * Queues challenge resolution jobs and serves them to workers, and also reads the answer options
 * and challenger id that a worker needs. Jobs are added one per challenge id, found either from an
 * answer option or from the DAO's search for closed challenges that were not accepted or refunded.
 * Workers call getNextJob, which marks the job it returns as started, and later call completeJob.
 * Writes run in SERIALIZABLE transactions and most reads in READ_COMMITTED transactions.
 */
package com.braredor.herald.application.service.challenges;

import static org.skife.jdbi.v2.TransactionIsolationLevel.READ_COMMITTED;
import static org.skife.jdbi.v2.TransactionIsolationLevel.REPEATABLE_READ;
import static org.skife.jdbi.v2.TransactionIsolationLevel.SERIALIZABLE;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.challenges.ChallengeBraredorResolutionQueueJob;
import com.braredor.herald.application.model.challenges.ChallengeUserBraredorAnswerOption;
import com.braredor.herald.dao.challenges.ChallengeBraredorDAO;
import com.braredor.herald.dao.challenges.ChallengeBraredorResolutionQueueDAO;
import com.braredor.herald.dao.challenges.ChallengeUserBraredorAnswerOptionsDAO;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class ChallengeBraredorResolutionQueueService {

   // Gap subtracted from now when looking up the next job
   public static final Period START_TIME_GAP = Period.minutes(15);

   @Inject
   private ChallengeBraredorDAO challengeBraredorDAO;
   @Inject
   private ChallengeBraredorResolutionQueueDAO queueDAO;
   @Inject
   private ChallengeUserBraredorAnswerOptionsDAO challengeUserBraredorAnswerOptionsDAO;

   @Transactional(SERIALIZABLE)
   public int insertJobsForAnswerOptionId(long answerOptionId) {
      // The id lookup and every insert share one serializable transaction, and the result is the
      // number of jobs queued.
      return insertJobsForIds(challengeBraredorDAO.getChallengeBraredorIdsForAnswerOptionId(answerOptionId));
   }

   @Transactional(READ_COMMITTED)
   public Optional<ChallengeBraredorResolutionQueueJob> getNextJob(DateTime now) {
      // The DAO gets a cutoff of now minus START_TIME_GAP rather than now itself, so a now of
      // 10:30 gives 10:15. The job is still marked started at the real now, in the same
      // transaction as the lookup.
      Optional<ChallengeBraredorResolutionQueueJob> job = queueDAO.getNextJob(now.minus(START_TIME_GAP));
      if (job.isPresent()) {
         queueDAO.markJobStarted(job.get(), now);
      }
      return job;
   }

   @Transactional(SERIALIZABLE)
   public int completeJob(ChallengeBraredorResolutionQueueJob job) {
      return queueDAO.completeJob(job);
   }

   @Transactional(READ_COMMITTED)
   public List<ChallengeUserBraredorAnswerOption> getChallengeUserBraredorAnswerOptionsForChallengeBraredor(long challengeBraredorId) {
      // Wrapping the DAO result in a new ArrayList gives the caller its own list to modify.
      return new ArrayList<ChallengeUserBraredorAnswerOption>(challengeUserBraredorAnswerOptionsDAO.getChallengeUserBraredorAnswerOptionsForChallengeBraredorId(challengeBraredorId));
   }

   @Transactional(REPEATABLE_READ)
   public Optional<Long> getChallengerUserIdForChallengeBraredor(long challengeBraredorId) {
      return challengeBraredorDAO.getChallengerUserIdForChallengeBraredor(challengeBraredorId);
   }

   @Transactional(SERIALIZABLE)
   public int insertJobsForClosedUnacceptedChallengeJousts(DateTime now) {
      // Closed challenges go through the same counting insert path as answer-option lookups.
      return insertJobsForIds(challengeBraredorDAO.findClosedUnacceptedUnrefundedChallengeBraredorIds(now));
   }

   private int insertJobsForIds(final List<Long> ids) {
      int jobsInserted = 0;
      // An empty id list inserts nothing and returns 0, and a duplicate id is inserted once for
      // each time it appears.
      for (Long id : ids) {
         queueDAO.insertJob(id);
         // insertJob's result is ignored, so the count always equals the size of the id list.
         jobsInserted++;
      }
      return jobsInserted;
   }
}
