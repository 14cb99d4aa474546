package com.braredor.herald.application.notification.email.type.challenges.received;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.braredor.herald.application.notification.email.type.NotificationEmailModule;
import com.braredor.herald.application.notification.email.type.challenges.received.sender.EmailNotificationChallengeReceivedSender;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.braredor.notification.type.challenges.received.NotificationChallengeReceived;

/**
 * Binds notifications that will attempt to send emails for received challenges.
 */
@NotificationEmailModule
public class EmailNotificationChallengeReceivedModule extends AbstractModule {

    /**
     * The same sender is bound into two separate maps, daily and immediate, each keyed by
     * NotificationChallengeReceived. Either group can therefore email received challenges. Each
     * map is distinguished by its annotation, so the repeated key does not clash. Adding the key
     * twice to one map would fail at injector creation.
     */
    @Override
    protected void configure() {

        // Configure the sender that handles notifications on received challenges in the "daily" group
        MapBinder.newMapBinder(binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                DailyNotifications.class)
                .addBinding(NotificationChallengeReceived.class)
                .to(EmailNotificationChallengeReceivedSender.class);

        // Configure the sender that handles notifications on received challenges in the "immediate" group
        MapBinder.newMapBinder(binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                ImmediateNotifications.class)
                .addBinding(NotificationChallengeReceived.class)
                .to(EmailNotificationChallengeReceivedSender.class);
    }
}
