/*
 * Quartz entry point whose run goes entirely to AutoPublishJagFeedsService through the HeraldJob
 * doExecute hook. Guice supplies one shared instance with the service injected, and Quartz starts
 * no run while another is executing.
 */
package com.braredor.herald.application.auto.publish.jag.feeds.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.service.AutoPublishJagFeedsService;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

/**
 * This job auto-publishes JAG feeds.
 *
 */
@Singleton
@DisallowConcurrentExecution
public class AutoPublishJagFeedsJob extends HeraldJob {
    @Inject
    private AutoPublishJagFeedsService autoPublishJagFeedsService;

    @Override
    protected void doExecute(final JobExecutionContext context) {
        autoPublishJagFeedsService.autoPublishJagFeeds();
    }
}
