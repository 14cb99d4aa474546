/*
 * Records, for one contest, the awards each user held before a payout (the old map) and the awards
 * given by the payout (the new map). Each user has at most one ContestAward per map. That award
 * holds a tickets award, a final standing award and a net winnings award, set independently. The
 * add methods build these awards from bank transactions, banks or point pools and place them in
 * the matching map. The get methods and values() read the maps back, and values() returns every
 * user found in either map.
 */
package com.braredor.herald.application.contest;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.braredor.herald.application.model.contest.award.ContestAward;
import com.braredor.herald.application.model.contest.award.FinalStandingAward;
import com.braredor.herald.application.model.contest.award.NetWinningsAward;
import com.braredor.herald.application.model.contest.award.TicketsAward;
import com.braredor.model.Bank;
import com.braredor.model.BankTransaction;
import com.braredor.model.Contest;
import com.braredor.model.PointPool;
import com.braredor.model.User;
import com.braredor.util.KnowableUtil;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class ContestPayoutChanges {

    @Getter
    private final Contest contest;

    @Setter
    @Getter
    private Map<User, ContestAward> oldAwardMap = Maps.newHashMap();
    @Getter
    @Setter
    private Map<User, ContestAward> newAwardMap = Maps.newHashMap();

    /**
     * Returns a new set that is the union of users from both maps. A user present in both maps
     * appears once, based on User equality.
     */
    public Set<User> values() {
        return Sets.newHashSet(Iterables.concat(oldAwardMap.keySet(), newAwardMap.keySet()));
    }

    /**
     * Used as the award's contest when a point pool's contest is not known.
     */
    private static final Contest mainContest = new Contest(1L);

    // Old tickets

    public void addOldTicketAward(final BankTransaction txn) {
        // The ticket award is placed under the user who owns the transaction's bank. It is tagged
        // with this tracker's contest ID rather than any contest on the transaction.
        final User user = txn.getBank().getNonNull().getUser().getNonNull();
        final ContestAward contestAward = getOrCreateContestAward(oldAwardMap, user);
        contestAward.setTicketsAward(TicketsAward.create(txn, contest.getId().getNonNull()));
    }

    public void addOldTicketAward(final User user, final TicketsAward award) {
        getOrCreateContestAward(oldAwardMap, user).setTicketsAward(award);
    }

    // New tickets

    public void addNewTicketAward(final User user, final Bank bank, final BigDecimal ticketAmount, final Long rank) {
        // Builds the ticket award from the bank, this tracker's contest, the amount and the rank.
        addNewTicketAward(user, TicketsAward.create(bank, contest, ticketAmount, rank));
    }

    public void addNewTicketAward(final User user, final TicketsAward award) {
        getOrCreateContestAward(newAwardMap, user).setTicketsAward(award);
    }

    // Old final standings

    public void addOldFinalStandingAward(final PointPool pointPool, final long pointsGranted) {
        final User user = pointPool.getUser().getNonNull();
        // The award takes its contest ID from the point pool's contest, or from mainContest when
        // that contest is not known, so it may differ from this tracker's contest.
        final Contest awardContest = KnowableUtil.unwrap(pointPool.getContest(), mainContest);
        // Old final standing awards are built without a rank. The new variant below includes one.
        final FinalStandingAward award = new FinalStandingAward(pointsGranted, awardContest.getId().getNonNull());
        addOldFinalStandingAward(user, award);
    }

    public void addOldFinalStandingAward(final User user, final FinalStandingAward award) {
        // Replaces any earlier final standing award for this user in the old map. Tickets and net
        // winnings awards already there are kept.
        getOrCreateContestAward(oldAwardMap, user).setFinalStandingAward(award);
    }

    // New final standing

    public void addNewFinalStandingAward(final PointPool pointPool, final long pointsGranted, final Long rank) {
        final User user = pointPool.getUser().getNonNull();
        final Contest awardContest = KnowableUtil.unwrap(pointPool.getContest(), mainContest);
        final FinalStandingAward award = new FinalStandingAward(rank, pointsGranted, awardContest.getId().getNonNull());
        addNewFinalStandingAward(user, award);
    }

    public void addNewFinalStandingAward(final User user, final FinalStandingAward award) {
        getOrCreateContestAward(newAwardMap, user).setFinalStandingAward(award);
    }

    // Old net winnings

    public void addOldNetWinnginsAward(final PointPool pointPool, final long pointsGranted) {
        final User user = pointPool.getUser().getNonNull();
        final Contest awardContest = KnowableUtil.unwrap(pointPool.getContest(), mainContest);
        final NetWinningsAward award = new NetWinningsAward(pointsGranted, awardContest.getId().getNonNull());
        addOldNetWinnginsAward(user, award);
    }

    public void addOldNetWinnginsAward(final User user, final NetWinningsAward award) {
        getOrCreateContestAward(oldAwardMap, user).setNetWinningsAward(award);
    }

    // New net winnings

    public void addNewNetWinnginsAward(final PointPool pointPool, final long pointsGranted) {
        final User user = pointPool.getUser().getNonNull();
        final Contest awardContest = KnowableUtil.unwrap(pointPool.getContest(), mainContest);
        final NetWinningsAward award = new NetWinningsAward(pointsGranted, awardContest.getId().getNonNull());
        addNewNetWinnginsAward(user, award);
    }

    public void addNewNetWinnginsAward(final User user, final NetWinningsAward award) {
        getOrCreateContestAward(newAwardMap, user).setNetWinningsAward(award);
    }

    /**
     * Returns absent when the user has no entry in the old map.
     */
    public Optional<ContestAward> getOldAward(final User user) {
        return Optional.fromNullable(oldAwardMap.get(user));
    }

    public Optional<ContestAward> getNewAward(final User user) {
        return Optional.fromNullable(newAwardMap.get(user));
    }

    /**
     * Creates the user's entry on first use so that later add calls for other award kinds fill in
     * the same ContestAward. This relies on User's equals and hashCode to find the existing entry.
     */
    private ContestAward getOrCreateContestAward(final Map<User, ContestAward> map, final User user) {
        if (!map.containsKey(user)) {
            map.put(user, new ContestAward());
        }
        return map.get(user);
    }

    /**
     * The only constructor, so the contest is always set at creation. Both maps start empty.
     */
    @ConstructorProperties({ "contest" })
    public ContestPayoutChanges(final Contest contest) {
        super();
        this.contest = contest;
    }

}
