/*
 * Scheduled job that asks NotificationService to discard old notifications and logs how many were
 * removed, with a separate message when none were.
 */
package com.braredor.herald.application.notification.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.notification.NotificationService;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class DiscardOldNotificationsJob extends HeraldJob {
  @Inject
  private NotificationService notificationService;

  @Override
  protected void doExecute(JobExecutionContext context) {
    log.info("Discarding old notifications...");
    int discardedNotifications = notificationService.discardOldNotifications();
    if (discardedNotifications == 0) {
      log.info("No old notifications were discarded.");
    } else {
      log.info("Discarded {} old notifications.", discardedNotifications);
    }
  }
}
