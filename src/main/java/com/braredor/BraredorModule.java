package com.braredor;

import com.braredor.jpa.JpaConnectionConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;

/**
 * Binds what the core library needs beyond what herald's module binds.
 */
public class BraredorModule extends AbstractModule {

    private final JpaConnectionConfiguration connectionConfiguration;

    public BraredorModule(JpaConnectionConfiguration connectionConfiguration) {
        this.connectionConfiguration = connectionConfiguration;
    }

    @Override
    protected void configure() {
        bind(JpaConnectionConfiguration.class).toInstance(connectionConfiguration);
        // The e-mail notification modules add senders to these maps; they exist even with none.
        MapBinder.newMapBinder(binder(), UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE, DailyNotifications.class);
        MapBinder.newMapBinder(binder(), UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE,
                UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE, ImmediateNotifications.class);
    }
}
