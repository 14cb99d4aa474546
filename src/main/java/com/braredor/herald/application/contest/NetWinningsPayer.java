/*
 * Pays net winnings: each pool in the finished contest that has positive earned points adds those
 * points to the same user's pool in the contest set as the net-winnings target. Each payout is
 * recorded as a CONTEST_NET_WINNINGS grant and reported to ContestPayoutChanges. Pools are read in
 * pages, and each page is paired with the target pools through getPoolsMap. revert subtracts every
 * prior net-winnings grant of the contest from its pool and removes the grant.
 */
package com.braredor.herald.application.contest;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.persist.Transactional;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.contest.entity.ContestPrizeDetails;
import com.braredor.game.point.grant.PointGrantService;
import com.braredor.game.point.grant.entity.PointGrant;
import com.braredor.game.point.grant.model.PointGrantType;
import com.braredor.game.point.pool.PointPoolService;
import com.braredor.game.point.pool.entity.PointPool;
import com.braredor.herald.util.HeraldMaps;
import com.braredor.jpa.pagination.Pagination;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NetWinningsPayer {
    private static final Logger logger = LoggerFactory.getLogger(NetWinningsPayer.class); 
    
    @Inject
    private PointGrantService pointGrantService;
    
    @Inject 
    private PointPoolService pointPoolService;
    
    @Transactional
    public void payout(Contest contest, ContestPayoutChanges contestPayoutChanges) {
        ContestPrizeDetails prizeDetails = contest.getPrizeDetails();
        // Missing prize details or a missing target contest both disable net winnings.
        if(prizeDetails == null || prizeDetails.getNetWinningsAwardedContest() == null) {
            logger.info("Net winnings are disabled - skipping payout.");
            return;
        }
        
        // Pages of 2000 pools bound each query and each pairing lookup; the logged total is
        // approximate.
        Pagination<PointPool> pagedPointPools = pointPoolService.getPaginationByContestId(contest.getId(), 2000);
        logger.info("Paying out ~{} net winnings.", pagedPointPools.getTotalItemCount());
        
        Long netWinningsAwardedContestId = prizeDetails.getNetWinningsAwardedContest().getId();
        for(List<PointPool> pointPools : pagedPointPools.pages()) {
            // Pair each pool of this page with the same user's pool in the awarded contest.
            Map<PointPool, PointPool> priorToPrizedMap = getPoolsMap(pointPools, netWinningsAwardedContestId);
            for(Map.Entry<PointPool, PointPool> entry : priorToPrizedMap.entrySet()) {
                PointPool pointPool = entry.getKey();
                // Zero or negative earnings are skipped, so losses never reduce a pool in the
                // target contest.
                if(pointPool.getPointsEarned() <= 0)
                    continue;
                
                PointPool prizePointPool = entry.getValue();
                // Earned points raise both granted and available points of the target pool, the
                // same pair of fields that revert lowers.
                prizePointPool.setPointsGranted(prizePointPool.getPointsGranted() + pointPool.getPointsEarned());
                prizePointPool.setPointsAvailable(prizePointPool.getPointsAvailable() + pointPool.getPointsEarned());
                
                PointGrant pointGrant = new PointGrant();
                pointGrant.setPointsGranted(pointPool.getPointsEarned());
                pointGrant.setPrizedContest(contest);
                pointGrant.setPointPool(prizePointPool);
                pointGrant.setType(PointGrantType.CONTEST_NET_WINNINGS);
                pointGrantService.add(pointGrant);
                // The snapshot is taken after the update, so the reported pool includes these
                // winnings.
                contestPayoutChanges.addNewNetWinnginsAward(new com.braredor.model.PointPool(prizePointPool), pointGrant.getPointsGranted());
                logger.debug("Payed out net winnings award: `granted {} points of {} to {} for net winnings at {}`", 
                        pointGrant.getPointsGranted(), prizeDetails.getNetWinningsAwardedContest(), pointPool.getUser(), contest);
            }
        }
    }
    
    @Transactional
    public void revert(Contest contest, ContestPayoutChanges contestPayoutChanges) {
        List<PointGrantType> grantTypes = Arrays.asList(PointGrantType.CONTEST_NET_WINNINGS);
        // Only CONTEST_NET_WINNINGS grants are selected, so prize grants paid by the standings
        // payer are untouched.
        Pagination<PointGrant> pagination = pointGrantService.getPaginationByContestIdAndGrantTypes(contest.getId(), grantTypes);
        
        logger.info("Reverting old net winnings payouts.");
        for(PointGrant priorPointGrant : pagination.items()) {
            PointPool pointPool = priorPointGrant.getPointPool();
            Long pointsGranted = priorPointGrant.getPointsGranted();
            Contest prizedContest = priorPointGrant.getPrizedContest();
            
            // Reverses both fields that payout increased, by the amount stored on the grant.
            pointPool.setPointsGranted(pointPool.getPointsGranted() - pointsGranted);
            pointPool.setPointsAvailable(pointPool.getPointsAvailable() - pointsGranted);
            contestPayoutChanges.addOldNetWinnginsAward(new com.braredor.model.PointPool(pointPool), pointsGranted);
            // The grant is removed only after its snapshot has been reported.
            pointGrantService.remove(priorPointGrant);
            logger.debug("Reverted old net winnings award: `granted {} points of {} to {} for {}`", 
                    pointsGranted, pointPool.getContest(), pointPool.getUser(), prizedContest);
        }
    }
    
    /**
     * Finds the target-contest pools for this page's users and drops page pools whose user has
     * none there. It then orders both lists by user id and hands them to HeraldMaps.zipper.
     */
    private Map<PointPool, PointPool> getPoolsMap(List<PointPool> priorPools, long contestId) {
        // Lists.transform returns a lazy view, so user ids are read from the pools whenever the
        // list is accessed.
        List<Long> userIds = Lists.transform(priorPools, new PointPoolsToUserIDs());
        
        List<PointPool> prizePointPools = pointPoolService.findAllByContestIdForUserIds(contestId, userIds);
        
        // Only players who hold a pool in the awarded contest are paired.
        Set<Long> prizeUserIds = Sets.newHashSet(Lists.transform(prizePointPools, new PointPoolsToUserIDs()));
        List<PointPool> pairedPriorPools = Lists.newArrayList();
        for(PointPool priorPool : priorPools) {
            if(prizeUserIds.contains(priorPool.getUser().getId()))
                pairedPriorPools.add(priorPool);
        }
        
        // Pools are compared only by user id, so ImmutableSortedSet keeps just the first of any
        // pools that share a user id.
        Ordering<PointPool> idOrdering = Ordering.natural().onResultOf(new PointPoolsToUserIDs());
        ImmutableSortedSet<PointPool> sortedPrizePointPools = ImmutableSortedSet.orderedBy(idOrdering).addAll(prizePointPools).build();
        ImmutableSortedSet<PointPool> sortedPriorPointPools = ImmutableSortedSet.orderedBy(idOrdering).addAll(pairedPriorPools).build();
        return HeraldMaps.zipper(sortedPriorPointPools, sortedPrizePointPools);
    }
    
    /**
     * Maps a pool to its user's id; it is used for the lookup, the filter and the sort order in
     * getPoolsMap.
     */
    public static class PointPoolsToUserIDs implements Function<PointPool, Long> {

        @Override
        public Long apply(PointPool pointPool) {
            return pointPool.getUser().getId();
        }
    }
}
