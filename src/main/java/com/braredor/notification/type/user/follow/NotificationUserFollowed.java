package com.braredor.notification.type.user.follow;

import com.braredor.notification.type.Notification;
import com.braredor.user.User;

import lombok.Getter;
import lombok.Setter;

/** Another user started following the user (table notifications_user_followed). */
@Getter
@Setter
public class NotificationUserFollowed extends Notification {
    private User followerUser;
    private Long followerWins;
    private Long followerLosses;
}
