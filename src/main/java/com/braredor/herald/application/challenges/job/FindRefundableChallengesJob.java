/*
 * Queues resolution work for challenge jousts that closed without being accepted. It passes the
 * injected clock's current time to the queue service and logs how many jobs that service reports
 * inserting. The Quartz annotation on the class stops two runs from overlapping.
 */
package com.braredor.herald.application.challenges.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.service.challenges.ChallengeBraredorResolutionQueueService;
import com.braredor.herald.job.HeraldJob;
import com.braredor.transform.Clock;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class FindRefundableChallengesJob extends HeraldJob {

    @Inject
    private ChallengeBraredorResolutionQueueService challengeBraredorResolutionQueueService;

    @Inject
    private Clock clock;

    @Override
    protected void doExecute(JobExecutionContext context) {
        // The cutoff time comes from the injected Clock, not from the system time.
        int jobs = challengeBraredorResolutionQueueService.insertJobsForClosedUnacceptedChallengeJousts(
                clock.now());
        if (jobs > 0) {
            log.info("Inserted {} challenge braredor resolution jobs for closed, unaccepted challenges.", jobs);
        } else {
            log.trace("No closed, unaccepted challenges to resolve.");
        }
    }
}
