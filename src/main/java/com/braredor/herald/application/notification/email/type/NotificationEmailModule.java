/*
 * A marker that EmailNotificationModule scans for to choose which module classes to install.
 */
package com.braredor.herald.application.notification.email.type;

public @interface NotificationEmailModule
{}
