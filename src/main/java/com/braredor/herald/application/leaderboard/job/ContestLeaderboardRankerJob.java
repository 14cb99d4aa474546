/*
 * Quartz job that, on each run, calls rankContestLeaderboards on the Guice-injected
 * ContestLeaderboardRanker. DisallowConcurrentExecution stops Quartz from starting a run while the
 * previous one is still going.
 */
package com.braredor.herald.application.leaderboard.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.leaderboard.ContestLeaderboardRanker;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class ContestLeaderboardRankerJob extends HeraldJob
{
    @Inject
    private ContestLeaderboardRanker ranker;

    @Override
    protected void doExecute(final JobExecutionContext jobExecutionContext)
    {
        ranker.rankContestLeaderboards();
    }
}
