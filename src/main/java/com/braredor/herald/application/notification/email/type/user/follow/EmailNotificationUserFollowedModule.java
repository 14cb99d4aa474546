/*
 * Registers one sender for follow notifications in two Guice map bindings, one qualified with
 * DailyNotifications and one with ImmediateNotifications, each keyed by
 * NotificationUserFollowed.class. Both entries point at the same
 * EmailNotificationUserFollowedSender, so follow notifications go through that sender whichever
 * schedule asks for them.
 */
package com.braredor.herald.application.notification.email.type.user.follow;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.braredor.herald.application.notification.email.type.NotificationEmailModule;
import com.braredor.herald.application.notification.email.type.user.follow.sender.EmailNotificationUserFollowedSender;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.braredor.notification.type.user.follow.NotificationUserFollowed;

@NotificationEmailModule
public class EmailNotificationUserFollowedModule extends AbstractModule {
  @Override
  protected void configure() {
    // daily notifications
    MapBinder.newMapBinder(binder(),
                           UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                           UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                           DailyNotifications.class
    )
             .addBinding(NotificationUserFollowed.class)
             .to(EmailNotificationUserFollowedSender.class);
    // immediate notifications
    MapBinder.newMapBinder(binder(),
                           UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                           UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                           ImmediateNotifications.class
    )
             .addBinding(NotificationUserFollowed.class)
             .to(EmailNotificationUserFollowedSender.class);
  }
}
