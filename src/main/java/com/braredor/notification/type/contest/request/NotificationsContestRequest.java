package com.braredor.notification.type.contest.request;

import com.braredor.game.contest.request.entity.ContestRequestLog;
import com.braredor.notification.type.Notification;

import lombok.Getter;
import lombok.Setter;

/** Someone asked to join the user's contest (table notifications_contest_request). */
@Getter
@Setter
public class NotificationsContestRequest extends Notification {
    private ContestRequestLog contestRequestLog;
}
