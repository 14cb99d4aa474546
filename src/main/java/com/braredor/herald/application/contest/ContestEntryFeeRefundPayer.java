/*
 * Refunds entry fees for a contest that did not reach its minimum number of entries. issueRefunds
 * first decides whether a refund is due. It then refunds points from the contest's entry-fee point
 * grants, refunds tickets from its entry-fee bank transactions, and finally sends one REFUNDED
 * notification per affected user. Both refund passes record awards in a shared
 * ContestPayoutChanges, and the notification step reads from it, so notifications must come last.
 * The whole refund runs in one transaction requested at serializable isolation.
 */
package com.braredor.herald.application.contest;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.game.contest.ContestService;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.point.PointsService;
import com.braredor.game.point.grant.PointGrantService;
import com.braredor.game.point.grant.entity.PointGrant;
import com.braredor.game.point.grant.model.PointGrantType;
import com.braredor.herald.application.exception.InvalidContestPayoutStateException;
import com.braredor.herald.application.model.contest.award.ContestAward;
import com.braredor.herald.application.model.contest.award.FinalStandingAward;
import com.braredor.herald.application.model.contest.award.TicketsAward;
import com.braredor.herald.application.notification.NotificationService;
import com.braredor.model.Bank;
import com.braredor.model.BankTransaction;
import com.braredor.model.BankTransactionType;
import com.braredor.model.User;
import com.braredor.service.BaseBankService;
import com.braredor.service.BaseBankTransactionService;
import com.braredor.util.KnowableUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContestEntryFeeRefundPayer {

    private static final Logger logger = LoggerFactory.getLogger(ContestEntryFeeRefundPayer.class);

    @Inject
    private ContestService contestService;

    @Inject
    private NotificationService notificationService;

    @Inject
    private PointGrantService pointGrantService;

    @Inject
    private PointsService pointsService;

    @Inject
    private BaseBankTransactionService baseBankTransactionService;

    @Inject
    private BaseBankService baseBankService;

    /**
     * Issues refunds to users for a contest if the minimum number of entries
     * has not been met.
     * <p>
     * This will refund both tickets and points.
     *
     * @param contest The contest in question.
     * @param now The time of the refunds.
     * @return Whether refunds were issued.
     */
    @Transactional(value = TransactionIsolationLevel.SERIALIZABLE)
    public boolean issueRefunds(Contest contest, DateTime now) {
        // A missing entry count is treated as an invalid state: it aborts with an exception
        // instead of being read as zero.
        Long entryCount = contest.getEntryCount();
        if (entryCount == null) {
            throw new InvalidContestPayoutStateException(
                    "No entry count found for %s.", contest.getUrlName());
        }

        // A contest with no minimum never refunds. With a minimum of 10, 7 entries trigger a
        // refund, while 10 or more do not.
        boolean refund = contest.getMinEntries() != null
                && entryCount < contest.getMinEntries();

        if (refund) {
            // The payout changes are keyed to a model Contest built from the id alone; both refund
            // steps recover the id from it.
            ContestPayoutChanges contestPayoutChanges = new ContestPayoutChanges(
                    new com.braredor.model.Contest(contest.getId()));

            refundPoints(contestPayoutChanges);
            refundTickets(contestPayoutChanges, now);
            createNotifications(contestPayoutChanges);
        }
        return refund;
    }

    private void refundPoints(ContestPayoutChanges contestPayoutChanges) {
        Long contestId = KnowableUtil.unwrapKnowableId(contestPayoutChanges.getContest());
        // The full entity is loaded so that its creator can be passed to the points service.
        Contest contest = contestService.getContestById(contestId);

        logger.debug("Issuing points refunds for contest {}", contestId);

        for (PointGrant pointGrant : getContestEntryFeePointGrants(contestId)) {

            Long userId = pointGrant.getPointPool().getUser().getId();
            Contest mainContest = contestService.getMainContest();

            // The grant's own amount goes back to processEntryFee, together with the main
            // contest's id and this contest's creator and id.
            pointsService.processEntryFee(
                    userId,
                    mainContest.getId(),
                    contest.getCreatedBy(),
                    contestId,
                    pointGrant.getPointsGranted());

            // The award records the negated grant amount, so a grant of -50 points appears as an
            // award of 50.
            FinalStandingAward award = new FinalStandingAward(-pointGrant.getPointsGranted(),
                    mainContest.getId());

            contestPayoutChanges.addNewFinalStandingAward(new User(userId), award);
        }
    }

    /**
     * Copies the paginated result's items into a list that holds only CONTEST_ENTRY_FEE grants for
     * this contest.
     */
    private List<PointGrant> getContestEntryFeePointGrants(Long contestId) {
        List<PointGrant> pointGrantList = Lists.newArrayList();
        Set<PointGrantType> types = Sets.newHashSet(PointGrantType.CONTEST_ENTRY_FEE);
        Iterable<PointGrant> pointGrants = pointGrantService
                .getPaginationByContestIdAndGrantTypes(contestId, types).items();

        for (PointGrant pointGrant : pointGrants) {
            pointGrantList.add(pointGrant);
        }
        return pointGrantList;
    }

    private void refundTickets(ContestPayoutChanges contestPayoutChanges,
                               DateTime now) {
        Long contestId = KnowableUtil.unwrapKnowableId(contestPayoutChanges.getContest());

        // Walks the contest's entry-fee bank transactions one at a time through an iterator rather
        // than loading them into a list.
        Iterator<BankTransaction> txnStream =
                baseBankTransactionService.getBankTransactionStream(
                        new com.braredor.model.Contest(contestId),
                        BankTransactionType.CONTEST_ENTRY_FEE);

        while (txnStream.hasNext()) {
            BankTransaction txn = txnStream.next();

            // Each transaction's amount is reapplied through applyContestEntryFee for the same
            // user and contest, dated with the refund time.
            BigDecimal ticketAmount = (BigDecimal) txn.getAmount().getNonNull();
            User user = txn.getBank().getNonNull().getUser().getNonNull();

            baseBankService.applyContestEntryFee(
                    new com.braredor.model.Contest(contestId), user, ticketAmount, now);

            // The ticket award is built from the transaction's own bank and contest.
            TicketsAward ticketsAward = TicketsAward.create(txn.getBank().get(),
                    txn.getContest().get(), ticketAmount);

            contestPayoutChanges.addNewTicketAward(user, ticketsAward);
        }
    }

    private void createNotifications(ContestPayoutChanges contestPayoutChanges) {
        for (User user : contestPayoutChanges.values()) {
            // Each user is notified with the new award recorded by the refund passes, tagged
            // REFUNDED rather than NORMAL or RERESOLVED.
            ContestAward contestAward = contestPayoutChanges.getNewAward(user).get();
            logger.debug("Adding contest resolved notification for {}, award: {}",
                    user, contestAward);

            notificationService.addContestResolvedNotification(user,
                    contestPayoutChanges.getContest(),
                    NotificationService.ContestAwardsState.REFUNDED, contestAward);
        }
    }
}
