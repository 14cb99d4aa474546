package com.braredor.notification.type.contest.request;

import com.braredor.game.contest.entity.Contest;
import com.braredor.notification.type.Notification;

import lombok.Getter;
import lombok.Setter;

/** The user created a contest (table notifications_contest_creator). */
@Getter
@Setter
public class NotificationsContestCreator extends Notification {
    private Contest contest;
}
