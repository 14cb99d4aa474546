/*
 * Adds a contest's award or refund detail to the inherited fields through Lombok accessors.
 */
package com.braredor.notification.type.contest.award;

import com.braredor.game.contest.entity.Contest;
import com.braredor.notification.type.Notification;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/** What the user won in a finished contest, or its refund (table notifications_contest_awards). */
@Getter
@Setter
public class NotificationContestAwards extends Notification {
    private Contest contest;
    /**
     * Boolean wrappers, so both this field and refunded can be null.
     */
    private Boolean reResolution;
    private Boolean refunded;
    private Long finalStanding;
    private Long finalStandingPoints;
    private Contest finalStandingAwardContest;
    private Long netWinningsPoints;
    private Contest netWinningsAwardContest;
    /**
     * A BigDecimal, while the point amounts above are Long.
     */
    private BigDecimal finalStandingTickets;
}
