/*
 * Adds the resolved joust's detail to the inherited id, user and create time, all through Lombok
 * getters and setters.
 */
package com.braredor.notification.type.braredor.resolve;

import com.braredor.game.Braredor;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.outcome.BraredorOutcome;
import com.braredor.notification.type.NotificationResolved;

import lombok.Getter;
import lombok.Setter;

/** A joust of the user was resolved (table notifications_braredor_resolved). */
@Getter
@Setter
public class NotificationBraredorResolved extends NotificationResolved {
    private Contest contest;
    private Braredor braredor;
    private BraredorOutcome braredorOutcome;
    private Long pointsRisked;
    private Long netPointsEarned;
    private Long netPointsRefunded;
    /**
     * Primitive, so it reads false when never set, unlike the Boolean of the challenge kind.
     */
    private boolean reResolution;
    private BraredorResolutionInfo braredorResolutionInfo;
}
