/*
 * Quartz job that asks ContestPayer to pay out contests and logs how many were paid. A zero count
 * logs at trace level and any other count at info level. Quartz is told not to run two executions
 * of this job at once.
 */
package com.braredor.herald.application.contest.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.contest.ContestPayer;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class ContestPayoutJob extends HeraldJob {

  @Inject
  private ContestPayer contestPayer;

  @Override
  protected void doExecute(final JobExecutionContext context) {
    log.trace("Paying out contests...");

    final int contestsPaidOut = contestPayer.payContests();

    if (contestsPaidOut == 0) {
      log.trace("No contests paid out.");
    } else {
      log.info("{} contest(s) paid out.", contestsPaidOut);
    }
  }
}
