package com.braredor.notification.type;

import com.braredor.user.User;

import lombok.Getter;
import lombok.Setter;

import org.joda.time.DateTime;

/**
 * A notification to a user (table notifications); each kind adds its own detail table, keyed by
 * the notification's id.
 */
@Getter
@Setter
public abstract class Notification {
    private Long id;
    private User user;
    private DateTime createTime;
}
