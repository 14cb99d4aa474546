package com.braredor.notification.email;

import com.google.inject.TypeLiteral;

import java.util.Collection;

/**
 * Sends one user's notifications of one kind. The senders are bound in two maps keyed by the
 * notification class, one for the daily and one for the immediate e-mails.
 */
public interface UserEmailNotificationsSender<T> {

    TypeLiteral<Class<?>> MAP_BINDER_KEY_TYPE = new TypeLiteral<Class<?>>() {};

    TypeLiteral<UserEmailNotificationsSender<?>> MAP_BINDER_VALUE_TYPE = new TypeLiteral<UserEmailNotificationsSender<?>>() {};

    void send(Collection<T> notifications);
}
