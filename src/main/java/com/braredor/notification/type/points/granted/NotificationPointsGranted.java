package com.braredor.notification.type.points.granted;

import com.braredor.game.point.grant.entity.PointGrant;
import com.braredor.notification.type.Notification;

import lombok.Getter;
import lombok.Setter;

/** Points were granted to the user, e.g. a reload bonus (table notifications_points_granted). */
@Getter
@Setter
public class NotificationPointsGranted extends Notification {
    private PointGrant pointGrant;
}
