/*
 * Registers the points-granted email sender under the key NotificationPointsGranted in two Guice
 * map bindings, one annotated DailyNotifications and one ImmediateNotifications. Because of this,
 * both processing paths resolve the same sender. Each MapBinder call with a different annotation
 * builds a separate map, with key and value types taken from constants on
 * UserEmailNotificationsSender.
 */
package com.braredor.herald.application.notification.email.type.points.granted;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.braredor.herald.application.notification.email.type.NotificationEmailModule;
import com.braredor.herald.application.notification.email.type.points.granted.sender.EmailNotificationPointsGrantedSender;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.braredor.notification.type.points.granted.NotificationPointsGranted;

@NotificationEmailModule
public class EmailNotificationPointsGrantedModule extends AbstractModule  {

    @Override
    protected void configure() {
        // MapBinder merges entries that other modules add to the same annotated map. Binding this
        // key a second time in that map would fail when the injector is created, unless duplicates
        // are permitted.
        MapBinder.newMapBinder(
                binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                DailyNotifications.class)
                .addBinding(NotificationPointsGranted.class)
                .to(EmailNotificationPointsGrantedSender.class);
        // Same key and sender for the immediate map. Because the sender class is annotated
        // @Singleton, both maps share one instance.
        MapBinder.newMapBinder(
                binder(),
                UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE,
                ImmediateNotifications.class)
                .addBinding(NotificationPointsGranted.class)
                .to(EmailNotificationPointsGrantedSender.class);
    }
}
