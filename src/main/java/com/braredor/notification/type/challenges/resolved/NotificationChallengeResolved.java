/*
 * Extends NotificationResolved, so a sender keyed by that class receives these alongside the joust
 * kind.
 */
package com.braredor.notification.type.challenges.resolved;

import com.braredor.challenges.ChallengeBraredor;
import com.braredor.game.outcome.BraredorOutcome;
import com.braredor.notification.type.NotificationResolved;

import lombok.Getter;
import lombok.Setter;

/** A challenge of the user was resolved (table notifications_challenge_resolved). */
@Getter
@Setter
public class NotificationChallengeResolved extends NotificationResolved {
    private ChallengeBraredor challengeBraredor;
    private BraredorOutcome braredorOutcome;
    private Long pointsRisked;
    private Long netPointsEarned;
    private Long netPointsRefunded;
    /**
     * A Boolean, so it can be null, unlike the primitive field in the joust kind.
     */
    private Boolean reResolution;
}
