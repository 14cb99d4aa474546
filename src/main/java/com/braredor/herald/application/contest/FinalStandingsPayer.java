/*
 * Pays a contest's rank-based prizes into each winner's pool in a prize points contest, and can
 * take earlier prize payouts back. payout loads the prize table and the main leaderboard, then
 * chooses one of two paths. One path gives every player in a rank range that range's full amount.
 * The other groups tied players and splits the prizes of the ranks they jointly fill. Both paths
 * end in payoutPlayer, which raises the pool, records a CONTEST_PRIZE grant and reports it to
 * ContestPayoutChanges. Because payouts add to pool totals, calling payout twice without revert in
 * between pays twice.
 */
package com.braredor.herald.application.contest;

import com.google.common.collect.Range;
import com.google.inject.Inject;
import com.google.inject.persist.Transactional;
import com.braredor.game.contest.ContestService;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.contest.leaderboard.ContestLeaderboard;
import com.braredor.game.contest.leaderboard.LeaderboardRank;
import com.braredor.game.contest.leaderboard.LeaderboardRankService;
import com.braredor.game.contest.prize.ContestPrizes;
import com.braredor.game.contest.prize.RanksRangeToPrize;
import com.braredor.game.point.grant.PointGrantService;
import com.braredor.game.point.grant.entity.PointGrant;
import com.braredor.game.point.grant.model.PointGrantType;
import com.braredor.game.point.pool.PointPoolService;
import com.braredor.game.point.pool.entity.PointPool;
import com.braredor.jpa.pagination.Pagination;
import com.braredor.user.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FinalStandingsPayer {
    private static final Logger logger = LoggerFactory.getLogger(FinalStandingsPayer.class); 
    
    @Inject
    private ContestService contestService;
    
    @Inject
    private PointGrantService pointGrantService;
    
    @Inject 
    private PointPoolService pointPoolService;
    
    @Inject
    private LeaderboardRankService leaderboardRankService;
    
    @Transactional
    public void payout(Contest contest, ContestPayoutChanges contestPayoutChanges) {
        ContestPrizes contestPointPrizes = contestService.getContestPrizes(contest.getId());
        // A null prize table means there is nothing to pay, so the method returns before the
        // leaderboard is loaded.
        if(contestPointPrizes == null) {
            logger.info("Final standing awards are absent - skipping payout.");
            return;
        }
        
        logger.info("Paying out final standing awards.");
        
        ContestLeaderboard mainContestLeaderboard = leaderboardRankService.getMainContestLeaderboard(contest.getId());
        // The contest's ignoreTies flag picks the path; when it is false, tied players split the
        // summed prizes.
        if (contest.getPrizeDetails().getIgnoreTies())
            payoutNoTies(contest, contestPayoutChanges, mainContestLeaderboard, contestPointPrizes);
        else
            payoutTies(contest, contestPayoutChanges, mainContestLeaderboard, contestPointPrizes);
    }

    /**
     * Every leaderboard entry inside a range gets that range's whole amount, even when players
     * share a rank. For example, with rank 1 paying 100 and two players tied at rank 1, each
     * player receives 100.
     */
    private void payoutNoTies(Contest contest, ContestPayoutChanges contestPayoutChanges,
            ContestLeaderboard contestleaderboard,
            ContestPrizes contestPointPrizes) {
        for (RanksRangeToPrize ranksRangeToPointPrize : contestPointPrizes.getRanksRangeToPointPrizes()) {
            List<LeaderboardRank> leaderboardRanks = leaderboardRankService.
                    getByContestLeaderboardAndRanksRange(contestleaderboard, ranksRangeToPointPrize.getRanksRange());

            for (LeaderboardRank leaderboardRank : leaderboardRanks) {
                User user = leaderboardRank.getUser();
                Long rank = leaderboardRank.getRank();
                Contest prizePointsContest = ranksRangeToPointPrize.getPointsContest();
                Long prizePoints = ranksRangeToPointPrize.getPointsAmount();
                payoutPlayer(user, rank, prizePoints, contest, prizePointsContest, contestPayoutChanges);
            }
        }
    }

    private void payoutTies(Contest contest, ContestPayoutChanges contestPayoutChanges,
            ContestLeaderboard contestleaderboard,
            ContestPrizes contestPointPrizes) {
        for (RanksRangeToPrize ranksRangeToPointPrize : contestPointPrizes.getRanksRangeToPointPrizes()) {
            Contest prizePointsContest = ranksRangeToPointPrize.getPointsContest();
            Range<Long> ranksRank = ranksRangeToPointPrize.getRanksRange();
            // Only entries whose rank lies in this range are fetched, so each tie group is built
            // from this range's leaderboard slice.
            List<LeaderboardRank> leaderboardRanks = leaderboardRankService.
                    getByContestLeaderboardAndRanksRange(contestleaderboard, ranksRank);
            // Tied players share one map key, and the size of each group decides how many
            // consecutive rank prizes are pooled for it.
            Map<Long, List<LeaderboardRank>> playerRankMap = getPlayerRankMap(leaderboardRanks);
            Set<Long> ranks = playerRankMap.keySet();

            for (Long rank : ranks) {
                List<LeaderboardRank> players = playerRankMap.get(rank);
                int numPlayers = players.size();
                // The pool for n players tied at rank r sums the prizes of ranks r to r+n-1 across
                // all ranges, so a tie near a range's end can draw on the next range. Example:
                // rank 1 pays 100, rank 2 pays 50 and two players tie at rank 1; the pool is 150
                // and each player gets 75.
                long pointPool = getPointPoolForNumPlayers(rank, numPlayers, contestPointPrizes.getRanksRangeToPointPrizes());
                // Rounding applies to each share, so the shares can total more or less than the
                // pool. For example, 100 split three ways gives 33 each (99), and 101 split two
                // ways gives 51 each (102).
                long pointsPerPlayer = Math.round((double) pointPool /  numPlayers);
                // All shares go to this range's prize points contest, even when part of the pool
                // came from another range's amounts.
                payoutRank(players, pointsPerPlayer, contest, prizePointsContest, contestPayoutChanges);
            }
        }
    }

    @Transactional
    public void revert(Contest contest, ContestPayoutChanges contestPayoutChanges) {
        // Only grants of type CONTEST_PRIZE for this contest are undone, so net-winnings grants
        // are left alone.
        List<PointGrantType> grantTypes = Arrays.asList(PointGrantType.CONTEST_PRIZE);
        Pagination<PointGrant> pagination = pointGrantService.getPaginationByContestIdAndGrantTypes(contest.getId(), grantTypes);
        
        logger.info("Reverting old final standing awards payouts.");
        for(PointGrant priorPointGrant : pagination.items()) {
            PointPool pointPool = priorPointGrant.getPointPool();
            Long pointsGranted = priorPointGrant.getPointsGranted();
            Contest prizedContest = priorPointGrant.getPrizedContest();
            
            // Subtracts from both granted and available points, mirroring the two additions in
            // payoutPlayer.
            pointPool.setPointsGranted(pointPool.getPointsGranted() - pointsGranted);
            pointPool.setPointsAvailable(pointPool.getPointsAvailable() - pointsGranted);
            // The snapshot is taken after the subtraction, so the reported pool already shows the
            // reverted totals.
            contestPayoutChanges.addOldFinalStandingAward(new com.braredor.model.PointPool(pointPool), pointsGranted);
            // The grant row is removed after its values have been read and reported.
            pointGrantService.remove(priorPointGrant);
            logger.debug("Reverted old final standings award: `granted {} points of {} to {} for {}`", 
                    pointsGranted, pointPool.getContest(), pointPool.getUser(), prizedContest);
        }
    }

    /**
     * Pays out the given prize points to every player sharing a rank, in the prize points contest.
     */
    private void payoutRank(List<LeaderboardRank> players, long prizePoints, Contest contest,
            Contest prizePointsContest, ContestPayoutChanges contestPayoutChanges) {
        for (LeaderboardRank player : players) {
            User user = player.getUser();
            Long rank = player.getRank();
            payoutPlayer(user, rank, prizePoints, contest, prizePointsContest, contestPayoutChanges);
        }
    }

    /**
     * Adds the prize to the user's pool in the prize points contest, records a matching grant and
     * reports it. The pool is looked up by user id and prize contest id.
     */
    private void payoutPlayer(User user, long rank, long prizePoints, Contest contest, 
            Contest prizePointsContest, ContestPayoutChanges contestPayoutChanges) {
        PointPool prizePointPool = pointPoolService.getByUserIdAndContestId(user.getId(), prizePointsContest.getId());
        prizePointPool.setPointsGranted(prizePointPool.getPointsGranted() + prizePoints);
        prizePointPool.setPointsAvailable(prizePointPool.getPointsAvailable() + prizePoints);
        
        PointGrant pointGrant = new PointGrant();
        pointGrant.setPointsGranted(prizePoints);
        pointGrant.setPrizedContest(contest);
        pointGrant.setPointPool(prizePointPool);
        pointGrant.setType(PointGrantType.CONTEST_PRIZE);
        pointGrantService.add(pointGrant);

        // The snapshot is taken after the pool is updated, so the reported pool includes these
        // prize points.
        contestPayoutChanges.addNewFinalStandingAward(new com.braredor.model.PointPool(prizePointPool), prizePoints, rank);
        logger.debug("Payed out final standing award: `granted {} points of {} to {} for {} rank at {}`", prizePoints, 
                prizePointsContest, user, rank, contest);
    }
    
    /**
     * Groups leaderboard entries by rank in a HashMap, so ranks are visited in no particular
     * order; within a rank, entries keep their input order.
     */
    private Map<Long, List<LeaderboardRank>> getPlayerRankMap(Iterable<LeaderboardRank> items) {
        Map<Long, List<LeaderboardRank>> playerRankMap = new HashMap<Long, List<LeaderboardRank>>();
        for(LeaderboardRank item : items) {
            long rank = item.getRank();
            List<LeaderboardRank> playersInRank = playerRankMap.get(rank);
            if (playersInRank == null) {
                playersInRank = new ArrayList<LeaderboardRank>();
                playerRankMap.put(rank, playersInRank);
            }
            playersInRank.add(item);
        }
        return playerRankMap;
    }
    
    /**
     * Adds up the per-rank prizes for numPlayers consecutive ranks starting at rank. For example,
     * rank 3 with 2 players adds the prizes for ranks 3 and 4.
     */
    private Long getPointPoolForNumPlayers(long rank, long numPlayers, Collection<RanksRangeToPrize> prizes) {
        long pointPool = 0;
        long maxRank = rank + numPlayers;
        while(rank < maxRank) {
            pointPool += getPointPrizeForRank(rank, prizes);
            rank++;
        }
        return pointPool;
    }
    
    /**
     * The first range containing the rank sets its prize; a rank outside every range contributes
     * 0.
     */
    private long getPointPrizeForRank(long rank, Collection<RanksRangeToPrize> prizes) {
        for(RanksRangeToPrize prize : prizes) {
            if (prize.getRanksRange().contains(rank))
                return prize.getPointsAmount();
        }
        return 0;
    }
}
