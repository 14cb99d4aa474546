/*
 * Registers the contest request email sender with Guice, keyed by the NotificationsContestRequest
 * class, in two keyed map bindings. One map is annotated DailyNotifications and the other
 * ImmediateNotifications. Code that injects either map can look up this sender by notification
 * class, so request notifications can be mailed by both the daily and the immediate paths.
 */
package com.braredor.herald.application.notification.email.type.contest.request;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.braredor.herald.application.notification.email.type.NotificationEmailModule;
import com.braredor.herald.application.notification.email.type.contest.request.sender.EmailNotificationContestRequestSender;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.braredor.notification.type.contest.request.NotificationsContestRequest;

@NotificationEmailModule
public class EmailNotificationContestRequestModule extends AbstractModule {

	@Override
	protected void configure() {
		MapBinder.newMapBinder(binder(), UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE, UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE, DailyNotifications.class)
		.addBinding(NotificationsContestRequest.class)
		.to(EmailNotificationContestRequestSender.class);
		
		// MapBinder lets several modules add entries to the same annotated map. Guice rejects a
		// second binding for the same key in one map unless duplicates are permitted.
		MapBinder.newMapBinder(binder(), UserEmailNotificationsSender.MAP_BINDER_KEY_TYPE, UserEmailNotificationsSender.MAP_BINDER_VALUE_TYPE, ImmediateNotifications.class)
		.addBinding(NotificationsContestRequest.class)
		.to(EmailNotificationContestRequestSender.class);
	}


}
