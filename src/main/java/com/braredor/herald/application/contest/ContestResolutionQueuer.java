/*
 * Queues a resolution for each contest that ContestResolutionService reports as ready at the
 * current clock time, and returns how many were queued.
 */
package com.braredor.herald.application.contest;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.game.contest.ContestService;
import com.braredor.game.contest.exception.ContestResolutionForbiddenException;
import com.braredor.herald.application.model.Contest;
import com.braredor.transform.Clock;

import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContestResolutionQueuer {

    private static final Logger log = LoggerFactory.getLogger(ContestResolutionQueuer.class);

    @Inject
    private Clock clock;
    @Inject
    private ContestResolutionService contestResolutionService;
    @Inject
    private ContestService contestService;

    /**
     * A contest whose resolution is forbidden is logged and skipped, and the rest are still
     * queued. Any other exception stops the run, is logged, and the count so far is returned.
     */
    public synchronized int queueContestsForResolution() {
        int contestsQueuedForResolution = 0;
        DateTime now = clock.now();
        try {
            List<Contest> contestsToQueueForResolution = contestResolutionService.getContestsToQueueForResolution(now);
            log.trace("{} contest(s) ready for resolution", contestsToQueueForResolution.size());
            for (Contest contest : contestsToQueueForResolution) {
                try {
                    contestService.queueContestResolution(contest.getId());
                    contestsQueuedForResolution++;
                } catch (ContestResolutionForbiddenException e) {
                    log.error("Contest Resolution Forbidden={}", contest.getId());
                }
            }
        } catch (Exception e) {
            log.error("Failed to queue contests for resolution", e);
        }
        return contestsQueuedForResolution;
    }
}
