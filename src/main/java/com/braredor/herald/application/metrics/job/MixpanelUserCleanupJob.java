/*
 * Quartz job that runs cleanupStaleUsers with its default one-month lookback. A
 * ServiceUnavailableException from Mixpanel is logged and swallowed so the run ends normally,
 * while other runtime exceptions still propagate. Runs of this job never overlap.
 */
package com.braredor.herald.application.metrics.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.exception.ServiceUnavailableException;
import com.braredor.herald.application.metrics.MixpanelService;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class MixpanelUserCleanupJob extends HeraldJob
{
    @Inject
    private MixpanelService mixpanelService;

    @Override
    protected void doExecute(final JobExecutionContext jobExecutionContext)
    {
        try
        {
            mixpanelService.cleanupStaleUsers();
        }
        catch (ServiceUnavailableException e)
        {
            log.error("Unable to execute mixpanel remote API call", e);
        }
    }
}
