/*
 * Pays out resolved contests by draining the contest resolution task queue one task at a time.
 * Each task runs in its own transaction. Entry fees are refunded or, when there is no refund,
 * prize points and tickets are paid and award notifications are built. Payout changes for each
 * contest are gathered in a ContestPayoutChanges object that the payers share.
 */
package com.braredor.herald.application.contest;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.persist.Transactional;
import com.braredor.game.contest.ContestService;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.contest.entity.ContestResolutionTask;
import com.braredor.transform.Clock;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContestPayer {

    private static final Logger logger = LoggerFactory.getLogger(ContestPayer.class);

    @Inject
    private ContestService contestService;
    @Inject
    private ContestEntryFeeRefundPayer contestEntryFeeRefundPayer;
    @Inject
    private FinalStandingsPayer finalStandingsPayer;
    @Inject
    private NetWinningsPayer netWinningsPayer;
    @Inject
    private AwardNotificationsCreator awardNotificationsCreator;
    @Inject
    private TicketPayer ticketPayer;

    @Inject
    private Clock clock;

    /**
     * Synchronized so that two calls on this singleton cannot work through the queue at the same
     * time. The time is read once, so every task in a run uses the same now.
     */
    public synchronized int payContests() {
        int contestsPaidOut = 0;
        DateTime now = clock.now();
        ContestResolutionTask task;
        // A task is marked finished only after processTask returns. A failing task is logged, is
        // not counted and is not finished. The return value counts successful tasks only.
        while ((task = contestService.peekContestResolutionTask()) != null) {
            try {
                processTask(task, now);
                contestService.finishContestResolutionTask(task);
                contestsPaidOut++;
            } catch (Exception ex) {
                logger.error("Contest resolution task failed.", ex);
            }
        }
        return contestsPaidOut;
    }

    @Transactional
    protected void processTask(ContestResolutionTask task, DateTime now) {
        logger.info("Started contest resolution task ID={} for {}.", task.getId(), task.getContest());

        Contest contest = task.getContest();

        // Contest changes tracking object.
        ContestPayoutChanges contestPayoutChanges = new ContestPayoutChanges(new com.braredor.model.Contest(contest.getId()));

        // When issueRefunds returns true, no prizes are paid for this contest.
        boolean refund = contestEntryFeeRefundPayer.issueRefunds(contest, now);

        if (!refund) {
            // Issue prize points only if contest was not refunded.
            logger.debug("Processing prize points.");
            // Each payer reverts before it pays out, so earlier payouts are undone before new ones
            // are recorded. Tickets and notifications come last because they read what the point
            // payers put into contestPayoutChanges.
            finalStandingsPayer.revert(contest, contestPayoutChanges);
            finalStandingsPayer.payout(contest, contestPayoutChanges);

            netWinningsPayer.revert(contest, contestPayoutChanges);
            netWinningsPayer.payout(contest, contestPayoutChanges);

            logger.debug("Processing prize tickets.");
            ticketPayer.issueTicketsFromEntities(contestPayoutChanges, now);

            awardNotificationsCreator.create(contestPayoutChanges);
        }

        logger.info("Contest resolution task completed.");
    }
}
