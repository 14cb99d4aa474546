/*
 * Adds the challenge's detail to the inherited id, user and create time through Lombok accessors.
 */
package com.braredor.notification.type.challenges.received;

import com.braredor.challenges.ChallengeBraredor;
import com.braredor.notification.type.Notification;
import com.braredor.user.User;

import lombok.Getter;
import lombok.Setter;

/** Another user challenged the user (table notifications_challenge_received). */
@Getter
@Setter
public class NotificationChallengeReceived extends Notification {
    /**
     * The challenging user; the inherited user is the one notified.
     */
    private User challengerUser;
    private ChallengeBraredor challengeBraredor;
    private Long challengePoints;
}
