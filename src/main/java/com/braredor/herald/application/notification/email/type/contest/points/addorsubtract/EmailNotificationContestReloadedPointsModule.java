/*
 * Registers the contest points reload email sender under the NotificationsContestPointReload key
 * in both the DailyNotifications and the ImmediateNotifications sender maps. Either processing
 * path therefore resolves that notification type to the same sender.
 */
package com.braredor.herald.application.notification.email.type.contest.points.addorsubtract;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.braredor.herald.application.notification.email.type.NotificationEmailModule;
import com.braredor.herald.application.notification.email.type.contest.points.addorsubtract.sender.EmailNotificationsContestPointsReloadSender;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.braredor.notification.type.contest.userpoints.reload.NotificationsContestPointReload;

@NotificationEmailModule
public class EmailNotificationContestReloadedPointsModule extends AbstractModule {

    @Override
    protected void configure() {
        // These annotated maps are the same ones the contest award module contributes to. Guice
        // merges contributions from separate modules into one map per annotation, so each module
        // must bind a distinct key.
        MapBinder.newMapBinder(binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                DailyNotifications.class)
                .addBinding(NotificationsContestPointReload.class)
                .to(EmailNotificationsContestPointsReloadSender.class);

        MapBinder.newMapBinder(binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                ImmediateNotifications.class)
                .addBinding(NotificationsContestPointReload.class)
                .to(EmailNotificationsContestPointsReloadSender.class);

    }

}
