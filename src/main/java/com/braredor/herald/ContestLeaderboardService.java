/*
 * Background service that, once started, has the injected ContestLeaderboardRanker rank contest
 * leaderboards, pausing 15 minutes after each pass.
 */
package com.braredor.herald;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.leaderboard.ContestLeaderboardRanker;
import com.yammer.dropwizard.util.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContestLeaderboardService extends AbstractService {
    private final Logger log = LoggerFactory.getLogger(this.getClass());
    @Inject
    private ContestLeaderboardRanker ranker;

    public ContestLeaderboardService() {
        super("contest-leaderboard-calculator", Duration.minutes(15));
    }

    @Override
    public final void execute() {
        ranker.rankContestLeaderboards();
    }
}
