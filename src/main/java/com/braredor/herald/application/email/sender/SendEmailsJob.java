/*
 * Quartz job that drains the e-mail queue through EmailQueueProcessor and logs the count it
 * returns. Quartz does not run two executions at once, so two runs never drain the queue
 * concurrently.
 */
package com.braredor.herald.application.email.sender;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class SendEmailsJob extends HeraldJob {

  @Inject
  private EmailQueueProcessor emailQueueProcessor;

  @Override
  protected void doExecute(final JobExecutionContext context) {
    log.trace("Sending enqueued e-mails...");

    // The processor also logs this count itself, so a non-zero run appears twice at info level.
    final int emailsProcessed = emailQueueProcessor.processEnqueuedEmails();

    if (emailsProcessed == 0) {
      log.trace("No enqueued e-mails processed.");
    } else {
      log.info("{} enqueued e-mail(s) processed.", emailsProcessed);
    }
  }
}
