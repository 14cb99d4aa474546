/*
 * Quartz job whose every run calls rankPageLeaderboards on the Guice-injected
 * PageLeaderboardRanker. DisallowConcurrentExecution keeps two runs of this job from overlapping.
 */
package com.braredor.herald.application.leaderboard.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.leaderboard.PageLeaderboardRanker;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class PageLeaderboardRankerJob extends HeraldJob
{
    @Inject
    private PageLeaderboardRanker ranker;

    @Override
    protected void doExecute(final JobExecutionContext jobExecutionContext)
    {
        ranker.rankPageLeaderboards();
    }
}
