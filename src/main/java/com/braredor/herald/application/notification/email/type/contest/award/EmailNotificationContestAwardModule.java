/*
 * Registers the contest award email sender in two Guice map bindings. One map is qualified by
 * DailyNotifications and the other by ImmediateNotifications, and each is keyed by the
 * NotificationContestAwards class, so either map resolves that notification type to the same
 * sender.
 */
package com.braredor.herald.application.notification.email.type.contest.award;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.braredor.herald.application.notification.email.type.NotificationEmailModule;
import com.braredor.herald.application.notification.email.type.contest.award.sender.EmailNotificationContestAwardSender;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.braredor.notification.type.contest.award.NotificationContestAwards;

@NotificationEmailModule
public class EmailNotificationContestAwardModule extends AbstractModule {

    @Override
    protected void configure() {
        // Each newMapBinder call with a different annotation builds a separate map. Binding the
        // same key twice within one annotated map fails when the injector is created, unless
        // duplicates are permitted.
        MapBinder.newMapBinder(binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                DailyNotifications.class)
                .addBinding(NotificationContestAwards.class).to(EmailNotificationContestAwardSender.class);

        MapBinder.newMapBinder(binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                ImmediateNotifications.class)
                .addBinding(NotificationContestAwards.class).to(EmailNotificationContestAwardSender.class);
    }

}
