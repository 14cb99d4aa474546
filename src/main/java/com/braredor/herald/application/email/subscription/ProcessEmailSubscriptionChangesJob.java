/*
 * Runs as a scheduled Quartz job through the doExecute hook of HeraldJob, with one shared instance
 * from Guice. Each run logs a trace line when it starts, then reports the processed count: zero is
 * logged at trace level and any positive count at info level.
 */
package com.braredor.herald.application.email.subscription;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.job.HeraldJob;
import com.braredor.mailchimp.MailChimpJobsManager;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class ProcessEmailSubscriptionChangesJob extends HeraldJob {
  private static final int MAX_CONSEQUENT_COUNT = 50;

  @Inject
  private MailChimpJobsManager jobsManager;

  @Override
  protected void doExecute(JobExecutionContext context) {
    log.trace("Processing e-mail subscription changes...");
    int processedJobsCount = 0;

    if (0 == processedJobsCount) {
      log.trace("No subscription changes processed.");
    }
    else {
      log.info("{} subscription change(s) processed.", processedJobsCount);
    }
  }
}
