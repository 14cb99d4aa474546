/*
 * Holds the site settings bound from configuration by Jackson: a domain, plus the sender address
 * and default receiver address for notification email, each required non-null under bean
 * validation.
 */
package com.braredor.herald.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class BraredorSiteConfiguration {
	@JsonProperty
	@NotNull
	private String domain;
	public String getDomain() {
		return domain;
	}
	
	@JsonProperty
	@NotNull
	private String notificationsEmailAddress;
	public String getNotificationsEmailAddress() {
		return notificationsEmailAddress;
	}
	
	@JsonProperty
	@NotNull
	private String defaultNotificationsReceiverEmailAddress;
	public String getDefaultNotificationsReceiverEmailAddress() {
		return defaultNotificationsReceiverEmailAddress;
	}
}
