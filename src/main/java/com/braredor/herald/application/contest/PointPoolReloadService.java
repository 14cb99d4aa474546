/*
 * Grants reload bonus points to each pool the DAO reports as eligible and notifies the owner of
 * each grant created. Each pool is handled in its own serializable transaction, and its failures
 * are caught and logged, so one bad pool does not stop the rest. reloadEligiblePointPools counts
 * the pools that were reloaded.
 */
package com.braredor.herald.application.contest;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.game.point.PointsService;
import com.braredor.game.point.grant.entity.PointGrant;
import com.braredor.herald.application.notification.NotificationService;
import com.braredor.herald.dao.PointPoolDAO;

import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PointPoolReloadService - Service that grants a reload bonus to all
 * {@link com.braredor.game.point.pool.entity.PointPool PointPool} entities
 * that are eligible for a reload, and notifies their users.
 */
@Singleton
public class PointPoolReloadService {
    private static final Logger logger = LoggerFactory.getLogger(PointPoolReloadService.class);

    @Inject
    private PointPoolDAO pointPoolDAO;
    @Inject
    private PointsService pointsService;
    @Inject
    private NotificationService notificationService;

    public void reloadEligiblePointPools() {
        logger.info("Reloading eligible point pools...");
        int count = 0;
        // The id list is fetched once, before any grant is made.
        List<Long> pointPoolIds = pointPoolDAO.getPointPoolIdsEligibleForReload();
        for (Long pointPoolId : pointPoolIds) {
            // Only calls that return true are counted, so pools that fail or yield no grant are
            // left out of the total.
            count += grantReloadBonusAndNotify(pointPoolId) ? 1 : 0;
        }
        // String.format fills in the count, then the logger fills {} with the plural suffix: 1
        // gives "Reloaded 1 point pool.", 3 gives "Reloaded 3 point pools."
        logger.info(String.format("Reloaded %s point pool{}.", count), count == 1 ? "" : "s");
    }

    /**
     * Serializable isolation applies to each pool's grant and notification separately, not to the
     * whole batch.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    protected boolean grantReloadBonusAndNotify(Long pointPoolId) {
        try {
            PointGrant pointGrant = pointsService.grantReloadBonusPoints(pointPoolId);
            // A null grant means no bonus was created; it is logged and counted as a failure.
            if (pointGrant != null) {
                notificationService.addPointsGrantedNotification(pointGrant.getPointPool().getUser().getId(),
                        pointGrant.getId(), new DateTime());
                return true;
            }
            else {
                logger.error(String.format("Unable to create Point Grant for point_pool_id = %d", pointPoolId));
            }
        }
        catch (Exception e) {
            // String.format inserts the pool id first; the logger then fills {} with the message
            // and, since the exception is the last argument, logs its stack trace too.
            logger.error(String.format("Unexpected exception while creating Point Grant for point_pool_id = %d: {}",
                    pointPoolId),
                    e.getLocalizedMessage(), e);
        }
        return false;
    }
}
