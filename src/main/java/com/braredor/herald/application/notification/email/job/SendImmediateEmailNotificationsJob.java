/*
 * A Quartz job that triggers the immediate-email run through NotificationService. Guice keeps one
 * instance, and Quartz will not start it again while a run of the same job definition is still
 * executing.
 */
package com.braredor.herald.application.notification.email.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.notification.NotificationService;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@DisallowConcurrentExecution
@Singleton
public class SendImmediateEmailNotificationsJob
        extends HeraldJob
{

    @Inject
    private NotificationService notificationService;

    @Override
    protected void doExecute(JobExecutionContext jobExecutionContext) {
        this.notificationService.sendImmediateNotifications();
    }
}
