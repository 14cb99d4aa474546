package com.braredor.game.point;

import com.braredor.database.transaction.Transactional;
import com.braredor.game.contest.ContestRepository;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.point.grant.PointGrantService;
import com.braredor.game.point.grant.entity.PointGrant;
import com.braredor.game.point.grant.model.PointGrantType;
import com.braredor.game.point.pool.PointPoolService;
import com.braredor.game.point.pool.entity.PointPool;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import org.skife.jdbi.v2.TransactionIsolationLevel;

/** Grants points to pools. */
@Singleton
public class PointsService {

    @Inject
    private PointGrantService pointGrantService;

    @Inject
    private PointPoolService pointPoolService;

    @Inject
    private ContestRepository contestRepository;

    /** Adds the points (negative ones take points away) to the pool as a grant of the type. */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public PointGrant grantPoints(PointPool pool, PointGrantType type, Long points, String notes) {
        return grant(pool, type, points, null, notes);
    }

    /**
     * Gives the pool its contest's reload bonus, the contest's reload percentage of its starting
     * points; null when the contest has no reload percentage.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public PointGrant grantReloadBonusPoints(Long pointPoolId) {
        PointPool pool = pointPoolService.getById(pointPoolId);
        Contest contest = pool.getContest();
        if (contest.getReloadPercentage() == null || contest.getStartingPoints() == null) {
            return null;
        }
        long bonus = Math.round(contest.getStartingPoints() * contest.getReloadPercentage());
        return grant(pool, PointGrantType.RELOAD_BONUS, bonus, contest, null);
    }

    /**
     * Charges an entry fee of the contest to the user's pool in the main contest (a negative fee
     * refunds it). The creator argument is the contest's creator.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void processEntryFee(Long userId, Long mainContestId, Long createdBy, Long contestId, Long entryFeePoints) {
        PointPool pool = pointPoolService.getByUserIdAndContestId(userId, mainContestId);
        grant(pool, PointGrantType.CONTEST_ENTRY_FEE, -entryFeePoints, contestRepository.findById(contestId), null);
    }

    private PointGrant grant(PointPool pool, PointGrantType type, Long points, Contest prizedContest, String notes) {
        pool.setPointsGranted(pool.getPointsGranted() + points);
        pool.setPointsAvailable(pool.getPointsAvailable() + points);
        PointGrant grant = new PointGrant();
        grant.setPointPool(pool);
        grant.setType(type);
        grant.setPointsGranted(points);
        grant.setPrizedContest(prizedContest);
        grant.setNotes(notes);
        pointGrantService.add(grant);
        return grant;
    }
}
