/*
 * Quartz job that runs ContestPrizeCreator once per trigger and logs the number of prizes it
 * reports creating. Unlike the payout job, it logs at info level even when the count is zero.
 * Quartz does not run two executions at once.
 */
package com.braredor.herald.application.contest.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.contest.ContestPrizeCreator;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class ContestPrizeCreatorJob extends HeraldJob {

  @Inject
  private ContestPrizeCreator contestPrizeCreator;

  @Override
  protected void doExecute(final JobExecutionContext context) {
    log.info("Creating contest prizes...");

    final int contestPrizesCreated = contestPrizeCreator.createContestPrizes();

    if (contestPrizesCreated == 0) {
      log.info("No contest prizes created.");
    } else {
      log.info("{} contest prize(s) created.", contestPrizesCreated);
    }
  }
}
