/*
 * Creates point prizes for contests that the contest service reports as needing them and that pass
 * createPrizesForContest. It chooses the creation method by the contest's prize type. Tiered
 * prizes also use a payout structure file whose location comes from the prize configuration. The
 * return value is the number of contests whose prizes were created in this call.
 */
package com.braredor.herald.application.contest;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.game.contest.ContestPayoutService;
import com.braredor.game.contest.ContestService;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.contest.entity.ContestPrizeDetails;
import com.braredor.game.contest.exception.InvalidPayoutStructureException;
import com.braredor.game.contest.prize.ContestPrizeConfiguration;
import com.braredor.model.ContestPrizeType;
import com.braredor.transform.Clock;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContestPrizeCreator {

    private static final Logger log = LoggerFactory.getLogger(ContestPrizeCreator.class);
    private static final String payoutFileName = "braredor-payout-structure";

    @Inject
    private Clock clock;
    @Inject
    private ContestPayoutService contestPayoutService;
    @Inject
    private ContestPrizeConfiguration contestPrizeConfiguration;
    @Inject
    private ContestService contestService;

    /**
     * Synchronized so that concurrent calls on this singleton do not create prizes for the same
     * contests twice.
     */
    public synchronized int createContestPrizes() {
        int contestsPaidOut = 0;
        // The clock time is converted to java.util.Date because the contest service query and the
        // entity time checks use Date.
        Date now = new Date(clock.now().getMillis());
        try {
            String payoutDataFile = contestPrizeConfiguration.constructPayoutStructureFileUrl(payoutFileName);
            List<Contest> contestList = contestService.getContestsThatNeedPointPrizes(now);
            for (Contest contest : contestList) {
                // The prize type is non-null at this point, because createPrizesForContest returns
                // false when it is null.
                if (createPrizesForContest(contest, now)) {
                    try {
                        final ContestPrizeType prizeType = contest.getPrizeDetails().getPrizeType();
                        switch (prizeType) {
                            case TIERED:
                                contestPayoutService.createTieredContestPrizes(payoutDataFile, contest);
                                break;
                            case DOUBLE_UP:
                                contestPayoutService.createDoubleUpContestPrizes(contest);
                                break;
                            case TRIPLE_UP:
                                contestPayoutService.createTripleUpContestPrizes(contest);
                                break;
                            default:
                                // This exception is not an InvalidPayoutStructureException, so the
                                // outer catch handles it. That ends the loop for the remaining
                                // contests in this call, and the count so far is returned.
                                throw new UnsupportedOperationException(String.format("`%s` contest prize type is not supported", prizeType.toString()));
                        }
                        contestsPaidOut++;
                    } catch (InvalidPayoutStructureException e) {
                        log.error(String.format("Failed to create contest prizes for contest %d.", contest.getId()), e);
                    }
                }
            }
        } catch (Exception e) {
            log.error("Failed to create contest prizes", e);
        }
        return contestsPaidOut;
    }

    /**
     * Requires prize details, a prize type and a positive prize pool. The contest must also be
     * closed, or be open with max entries equal to min entries. Since && binds tighter than ||,
     * the open case needs the fixed payout. For example, an open contest with max 10 and min 10
     * qualifies before it closes, while max 10 and min 2 must wait until it closes.
     */
    private boolean createPrizesForContest(Contest contest, Date now) {
        ContestPrizeDetails prizeDetails = contest.getPrizeDetails();
        if (prizeDetails == null) {
            return false;
        }

        boolean isAutoCreatePrizes = prizeDetails.getPrizeType() != null;
        boolean isClosed = contest.getCloseTime().before(now);
        boolean isOpen = contest.getOpenTime().before(now);
        // A null max entries means the payout is not fixed, so such a contest must be closed
        // before it qualifies.
        boolean isFixedPayout = contest.getMaxEntries() != null &&
            contest.getMaxEntries().equals(contest.getMinEntries());
        boolean hasPrizePool = contestPayoutService.getPrizePool(contest) > 0L;

        return isAutoCreatePrizes && hasPrizePool && (isClosed || isOpen && isFixedPayout);
    }
}
