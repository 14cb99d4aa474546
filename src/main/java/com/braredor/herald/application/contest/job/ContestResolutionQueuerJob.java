/*
 * Quartz job that asks ContestResolutionQueuer to queue contests for resolution and logs the count
 * it returns. Both the zero and the non-zero outcome log at info level.
 * DisallowConcurrentExecution keeps Quartz from overlapping runs of this job.
 */
package com.braredor.herald.application.contest.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.contest.ContestResolutionQueuer;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class ContestResolutionQueuerJob extends HeraldJob {

  @Inject
  private ContestResolutionQueuer contestResolutionQueuer;

  @Override
  protected void doExecute(final JobExecutionContext context) {
    log.info("Queuing contests for resolution...");

    final int contestsQueuedForResolution = contestResolutionQueuer.queueContestsForResolution();

    if (contestsQueuedForResolution == 0) {
      log.info("No contests queued for resolution.");
    } else {
      log.info("{} contest(s) queued for resolution.", contestsQueuedForResolution);
    }
  }
}
