package com.braredor.notification.type;

/** A notification that a joust or a challenge the user played was resolved. */
public abstract class NotificationResolved extends Notification {
}
