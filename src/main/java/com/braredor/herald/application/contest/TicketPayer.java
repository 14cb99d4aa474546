/*
 * Recomputes a contest's ticket prizes in one transaction at the serializable level. It first
 * retracts every CONTEST_PRIZE bank transaction already recorded for the contest. It then pays
 * each ticket prize to the default-leaderboard players whose rank lies in that prize's range. Both
 * steps record what they undo and pay in the ContestPayoutChanges passed in. When ties are not
 * ignored, players who share a rank split the tickets of every rank their group occupies.
 */
package com.braredor.herald.application.contest;

import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Range;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.game.contest.ContestRepository;
import com.braredor.game.contest.entity.ContestPrizeEntity;
import com.braredor.model.Bank;
import com.braredor.model.BankTransaction;
import com.braredor.model.BankTransactionType;
import com.braredor.model.Contest;
import com.braredor.model.ContestLeaderboard;
import com.braredor.model.ContestLeaderboardRank;
import com.braredor.model.ContestPrize;
import com.braredor.model.User;
import com.braredor.service.BaseBankService;
import com.braredor.service.BaseBankTransactionService;
import com.braredor.service.BaseContestLeaderboardRankService;
import com.braredor.util.KnowableUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class TicketPayer {

  private static final Logger log = LoggerFactory.getLogger(TicketPayer.class);

  /**
   * Maps a leaderboard entry to its rank number. It is used both to group tied players and to find
   * a group's lowest rank.
   */
  private static final Function<ContestLeaderboardRank, Long> RANK_NUMBER = new Function<ContestLeaderboardRank, Long>() {
    @Nullable
    @Override
    public Long apply(@Nullable ContestLeaderboardRank input) {
      return input == null ? null : input.getRank().getNonNull();
    }
  };

  @Inject
  private ContestRepository contestRepository;

  @Inject
  private BaseContestLeaderboardRankService baseContestLeaderboardRankService;

  @Inject
  private BaseBankService baseBankService;

  @Inject
  private BaseBankTransactionService baseBankTransactionService;

  @Transactional(value = TransactionIsolationLevel.SERIALIZABLE)
  public void issueTicketsFromEntities(final ContestPayoutChanges contestPayoutChanges, final DateTime now) {
    final Contest contest = contestPayoutChanges.getContest();
    // Prize settings are read from the stored contest entity, not from the Contest model held in
    // the changes object.
    final com.braredor.game.contest.entity.Contest contestEntity = contestRepository.findById(contest.getId().getNonNull());

    // Chooses between paying each ranked player the prize's flat amount and pooling tickets over
    // groups of tied players.
    final boolean ignoreTies = contestEntity.getPrizeDetails().getIgnoreTies();

    // Only prizes accepted by TICKETS_PREDICATE take part, and this same set is used to size the
    // tie pools.
    final Set<ContestPrize> prizes = FluentIterable.from(contestEntity.getContestPrizes())
        .filter(ContestPrizeEntity.TICKETS_PREDICATE)
        .transform(ContestPrize.FROM_ENTITY)
        .toSet();

    // Retracting before issuing makes a rerun replace the earlier awards rather than add to them.
    revertTickets(contest, contestPayoutChanges, now);
    issueTickets(prizes, contestPayoutChanges, ignoreTies, now);
  }

  // FIXME IMPLEMENT
  public void issueEntryFeeRefunds() {
    log.warn("issueEntryFeeRefunds() NOT YET IMPLEMENTED.");
  }

  private void revertTickets(final Contest contest, final ContestPayoutChanges contestPayoutChanges, final DateTime now) {
    // delete and retract the old contest prizes
    final Iterator<BankTransaction> txnStream = baseBankTransactionService.getBankTransactionStream(contest, BankTransactionType.CONTEST_PRIZE);
    while (txnStream.hasNext()) {
      final BankTransaction txn = txnStream.next();

      log.info("Deleting bank transaction {}", txn);
      // Each transaction is recorded as an old award before it is retracted, so the changes object
      // ends up holding both the old and the new awards.
      contestPayoutChanges.addOldTicketAward(txn);
      baseBankService.retractTransaction(txn, now);
    }
  }

  private void issueTickets(final Set<ContestPrize> ticketPrizes, final ContestPayoutChanges contestPayoutChanges,
                                   final boolean ignoreTies, final DateTime now) {
    for (final ContestPrize ticketPrize : ticketPrizes) {
      final Contest contest = ticketPrize.getContest().getNonNull();
      final Range<Long> ranksRange = ticketPrize.getRanksRange();

      log.debug("Processing contest {} ticket prize for ranks range ", KnowableUtil.unwrapKnowableId(contest), ranksRange);

      // If no player holds a rank in this range, the prize is skipped.
      final List<ContestLeaderboardRank> ranks = baseContestLeaderboardRankService.getDefaultLeaderboardRanksForRange(contest, ranksRange);

      if (ranks.isEmpty()) {
        // nobody has achieved these ranks yet
        continue;
      }

      if (ignoreTies) {
        // Give out tickets for this rank to any players who have this rank. Do not do any redistribution.
        final BigDecimal ticketsForRank = BigDecimal.valueOf(ticketPrize.getPrizeTickets().getNonNull());

        issueTicketsToPlayers(ranks, ticketsForRank, contestPayoutChanges, now);
      } else {
        // Each group of players sharing a rank splits the pool of tickets that would be awarded
        // for the range of ranks the group covers.
        final ImmutableListMultimap<Long, ContestLeaderboardRank> ranksByRank = Multimaps.index(ranks, RANK_NUMBER);

        for (final Long rank : ranksByRank.keySet()) {
          final List<ContestLeaderboardRank> tiedRanks = ranksByRank.get(rank);
          final Range<Long> ranksCoveredByTies = getRanksCoveredByTies(tiedRanks);
          // The pool is summed over all ticket prizes, not just the current one, because a tied
          // group can reach into another prize's ranks.
          final Long ticketPool = getTicketPool(ticketPrizes, ranksCoveredByTies);

          issueTicketsToPlayersSplitTies(tiedRanks, BigDecimal.valueOf(ticketPool), contestPayoutChanges, now);
        }
      }
    }
  }

  private void issueTicketsToPlayersSplitTies(final Collection<ContestLeaderboardRank> ranks, final BigDecimal ticketPool,
                                              final ContestPayoutChanges contestPayoutChanges, final DateTime now) {
    final Multimap<Long, ContestLeaderboardRank> rankMap = Multimaps.index(ranks, RANK_NUMBER);

    // Divides to one decimal place with half-even rounding, so 20 tickets among 3 players gives
    // 6.7 each, and 10 among 2 gives 5.0.
    final BigDecimal ticketsPerPlayer = ticketPool.divide(BigDecimal.valueOf(ranks.size()), 1, BigDecimal.ROUND_HALF_EVEN);

    for (final Long rank : rankMap.keySet()) {
      final Collection<ContestLeaderboardRank> allRanks = rankMap.get(rank);

      issueTicketsToPlayers(allRanks, ticketsPerPlayer, contestPayoutChanges, now);
    }
  }

  private void issueTicketsToPlayers(final Collection<ContestLeaderboardRank> ranks, final BigDecimal ticketAmount,
                                     final ContestPayoutChanges contestPayoutChanges, final DateTime now) {
    // A prize of zero tickets, or an empty pool, issues nothing and records nothing.
    if (ticketAmount.compareTo(BigDecimal.ZERO) <= 0) {
      // nothing to award
      return;
    }

    for (final ContestLeaderboardRank rank : ranks) {
      final User user = rank.getUser().getNonNull();
      final Contest contest = rank.getLeaderboard().getNonNull().getContest().getNonNull();
      // Each player gets a separate bank award, which is then recorded as a new award under that
      // player's rank.
      final Bank bank = baseBankService.issueContestPrize(contest, user, ticketAmount, now);

      contestPayoutChanges.addNewTicketAward(user, bank, ticketAmount, rank.getRank().getNonNull());
    }
  }

  /**
   * Adds, for each prize, the number of ranks it shares with rankRange times its tickets. For
   * example, range [2,4] against a prize covering [2,3] at 5 tickets adds 2×5 = 10.
   */
  long getTicketPool(final Set<ContestPrize> prizes, final Range<Long> rankRange) {
    long pool = 0L;

    for (final ContestPrize prize : prizes) {
      // Range.intersection throws for ranges that are not connected, so this check must come
      // before it. Ranges that only touch give an empty intersection, which adds 0.
      if (!prize.getRanksRange().isConnected(rankRange)) {
        continue;
      }

      final Set<Long> union = ContiguousSet.create(prize.getRanksRange().intersection(rankRange), DiscreteDomain.longs());

      pool += union.size() * prize.getPrizeTickets().getNonNull();
    }

    return pool;
  }

  /**
   * Assumes a group of n players tied at rank r fills ranks r to r+n−1, so three players tied at 2
   * cover [2,4]. Collections.min throws on an empty set, so the list must hold at least one entry.
   */
  Range<Long> getRanksCoveredByTies(final List<ContestLeaderboardRank> leaderboardRanks) {
    final Set<Long> ranks = FluentIterable.from(leaderboardRanks)
        .transform(RANK_NUMBER)
        .filter(Predicates.notNull())
        .toSet();


    final Long minRank = Collections.min(ranks);

    return Range.closed(minRank, (minRank + leaderboardRanks.size() - 1L));
  }
}
