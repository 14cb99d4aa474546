package com.braredor.notification.type.contest.userpoints.reload;

import com.braredor.game.contest.entity.Contest;
import com.braredor.notification.type.Notification;

import lombok.Getter;
import lombok.Setter;

/** Points were added to or taken from the user's pool ('Y' = added) (table notifications_contest_point_reload). */
@Getter
@Setter
public class NotificationsContestPointReload extends Notification {
    private Contest contest;
    private Character isAdded;
    private Integer points;
}
