package com.braredor.herald.application.notification.email.type.challenges.response;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.braredor.herald.application.notification.email.type.NotificationEmailModule;
import com.braredor.herald.application.notification.email.type.challenges.response.sender.EmailNotificationChallengeResponseSender;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.braredor.notification.type.challenges.response.NotificationChallengeResponse;

/**
 * Binds notifications that will attempt to send emails for a response to a challenge.
 */
@NotificationEmailModule
public class EmailNotificationChallengeResponseModule extends AbstractModule {

    /**
     * The same sender is bound into two separate maps, daily and immediate, under
     * NotificationChallengeResponse. This covers rejections as well as acceptances, because the
     * sender picks the wording. The maps differ by annotation, so the repeated key is not a
     * duplicate.
     */
    @Override
    protected void configure() {

        // Configure the sender that handles notifications on opponent accept decisions in the "daily" group
        MapBinder.newMapBinder(binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                DailyNotifications.class)
                .addBinding(NotificationChallengeResponse.class)
                .to(EmailNotificationChallengeResponseSender.class);

        // Configure the sender that handles notifications on opponent accept decisions in the "immediate" group
        MapBinder.newMapBinder(binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                ImmediateNotifications.class)
                .addBinding(NotificationChallengeResponse.class)
                .to(EmailNotificationChallengeResponseSender.class);
    }
}
