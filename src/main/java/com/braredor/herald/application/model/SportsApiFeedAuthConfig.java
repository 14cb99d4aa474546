/*
 * Carries the credentials and on/off state of one sport's feed from one API provider, which it
 * identifies by sportId, apiProviderId and a provider name rather than by object references.
 * Values enter through chained with... methods or setters and leave through getters unchanged, and
 * no field is validated. Every field uses a reference type, so any field never assigned reads as
 * null.
 */
package com.braredor.herald.application.model;

import org.joda.time.DateTime;

public class SportsApiFeedAuthConfig {
	/**
	 * Wrapper Long rather than primitive long, so an unset id is null, unlike the primitive ids of
	 * the other model classes here.
	 */
	private Long id;
	private Long sportId;
	private Long apiProviderId;
	private String apiProviderName;
	private String apiTokenKey;
	private String apiUserName;
	private String apiPassword;
	/**
	 * This Boolean may be null as well as true or false; using getApiFeedTurnOn() directly in an
	 * if or with ! unboxes it and throws NullPointerException when it is null.
	 */
	private Boolean apiFeedTurnOn;
	/**
	 * The start and end of the subscription window are stored independently; nothing here checks
	 * that the start precedes the end or compares either one with the current time.
	 */
	private DateTime apiSubscriptionStartTime;
	private DateTime apiSubscriptionEndTime;
	
	public SportsApiFeedAuthConfig() {}

	
	
	/**
	 * Returns this same instance after assigning, so the with... calls chain on one object.
	 */
	public SportsApiFeedAuthConfig withId(Long id) {
		this.id = id;
		return this;
	}

	public SportsApiFeedAuthConfig withSportId(Long sportId) {
		this.sportId = sportId;
		return this;
	}

	public SportsApiFeedAuthConfig withApiProviderId(Long apiProviderId) {
		this.apiProviderId = apiProviderId;
		return this;
	}
	
	public SportsApiFeedAuthConfig withApiProviderName(String apiProviderName) {
		this.apiProviderName = apiProviderName;
		return this;
	}

	public SportsApiFeedAuthConfig withApiTokenKey(String apiTokenKey) {
		this.apiTokenKey = apiTokenKey;
		return this;
	}

	public SportsApiFeedAuthConfig withApiUserName(String apiUserName) {
		this.apiUserName = apiUserName;
		return this;
	}
	
	public SportsApiFeedAuthConfig withApiPassword(String apiPassword) {
		this.apiPassword = apiPassword;
		return this;
	}
	
	public SportsApiFeedAuthConfig withApiFeedTurnOn(Boolean apiFeedTurnOn) {
		this.apiFeedTurnOn = apiFeedTurnOn;
		return this;
	}
	
	public SportsApiFeedAuthConfig withApiSubscriptionStartTime(DateTime apiSubscriptionStartTime) {
		this.apiSubscriptionStartTime = apiSubscriptionStartTime;
		return this;
	}
	
	public SportsApiFeedAuthConfig withApiSubscriptionEndTime(DateTime apiSubscriptionEndTime) {
		this.apiSubscriptionEndTime = apiSubscriptionEndTime;
		return this;
	}
	
	public Long getId() {
		return id;
	}

	public Long getSportId() {
		return sportId;
	}

	public Long getApiProviderId() {
		return apiProviderId;
	}
	
	public String getApiProviderName() {
		return apiProviderName;
	}

	public String getApiTokenKey() {
		return apiTokenKey;
	}

	public String getApiUserName() {
		return apiUserName;
	}
	
	public String getApiPassword() {
		return apiPassword;
	}
	
	public Boolean getApiFeedTurnOn() {
		return apiFeedTurnOn;
	}
	
	public DateTime getApiSubscriptionStartTime() {
		return apiSubscriptionStartTime;
	}
	
	public DateTime getApiSubscriptionEndTime() {
		return apiSubscriptionEndTime;
	}
	

	public void setId(Long id) {
		this.id = id;
	}

	public void setSportId(Long sportId) {
		this.sportId = sportId;
	}

	public void setApiProviderId(Long apiProviderId) {
		this.apiProviderId = apiProviderId;
	}

	public void setApiProviderName(String apiProviderName) {
		this.apiProviderName = apiProviderName;
	}

	public void setApiTokenKey(String apiTokenKey) {
		this.apiTokenKey = apiTokenKey;
	}

	public void setApiUserName(String apiUserName) {
		this.apiUserName = apiUserName;
	}

	public void setApiPassword(String apiPassword) {
		this.apiPassword = apiPassword;
	}

	public void setApiFeedTurnOn(Boolean apiFeedTurnOn) {
		this.apiFeedTurnOn = apiFeedTurnOn;
	}

	public void setApiSubscriptionStartTime(DateTime apiSubscriptionStartTime) {
		this.apiSubscriptionStartTime = apiSubscriptionStartTime;
	}
	
	public void setApiSubscriptionEndTime(DateTime apiSubscriptionEndTime) {
		this.apiSubscriptionEndTime = apiSubscriptionEndTime;
	}

}
