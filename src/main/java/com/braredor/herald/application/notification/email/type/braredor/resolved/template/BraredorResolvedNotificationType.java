/*
 * Mode passed to the factory, which logs its lowercased name and stores it on the template.
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved.template;

public enum BraredorResolvedNotificationType {
	IMMEDIATE, DAILY;
}
