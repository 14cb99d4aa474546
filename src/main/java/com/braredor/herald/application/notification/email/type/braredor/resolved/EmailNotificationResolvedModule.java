/*
 * Registers two senders for resolved notifications with Guice: in the map qualified by
 * DailyNotifications, the NotificationResolved class maps to DailyEmailNotificationsSender, and in
 * the map qualified by ImmediateNotifications it maps to ImmediateEmailNotificationSender.
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.braredor.herald.application.notification.email.type.NotificationEmailModule;
import com.braredor.herald.application.notification.email.type.braredor.resolved.sender.DailyEmailNotificationsSender;
import com.braredor.herald.application.notification.email.type.braredor.resolved.sender.ImmediateEmailNotificationSender;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.braredor.notification.type.NotificationResolved;

@NotificationEmailModule
public class EmailNotificationResolvedModule extends AbstractModule {

    @Override
    protected void configure() {
        // Each annotation yields a separate map. Guice rejects a second binding for the same key
        // in one map unless duplicates are permitted, so another module binding
        // NotificationResolved under DailyNotifications would fail when the injector is created.
        MapBinder.newMapBinder(binder(), UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE, UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE, DailyNotifications.class).
                addBinding(NotificationResolved.class).to(DailyEmailNotificationsSender.class);
        MapBinder.newMapBinder(binder(), UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE, UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE, ImmediateNotifications.class).
                addBinding(NotificationResolved.class).to(ImmediateEmailNotificationSender.class);
    }
}
