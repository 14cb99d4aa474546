/*
 * Adds the challenge and the answering opponent to the inherited fields through Lombok accessors.
 */
package com.braredor.notification.type.challenges.response;

import com.braredor.challenges.ChallengeBraredor;
import com.braredor.notification.type.Notification;
import com.braredor.user.User;

import lombok.Getter;
import lombok.Setter;

/** An opponent answered the user's challenge (table notifications_challenge_response). */
@Getter
@Setter
public class NotificationChallengeResponse extends Notification {
    /**
     * Differs from the inherited user, who is the one notified.
     */
    private User opponentUser;
    private ChallengeBraredor challengeBraredor;
}
