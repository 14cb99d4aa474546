/*
 * Holds the configuration of one sports data feed as a mutable bean: identity and version,
 * connection URL and credentials, season-range flags, the last request time, and links to the
 * related Sport, ApiProvider, season type, fetch type and content type objects. Fields are filled
 * either through chained with... methods, which assign and return the same instance, or through
 * plain setters, and they are read back through getters. Both paths write the same fields, so the
 * two styles can be mixed. No method checks or transforms a value, and equals and hashCode come
 * from Object, so two instances with equal fields still compare unequal.
 */
package com.braredor.herald.application.model;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class SportsApiDetail {
	/**
	 * Primitive long, so an instance built without withId or setId reports id 0 rather than null.
	 */
	private long id;
	private String apiName;
	private BigDecimal apiVersion;
	private String apiUrl;
	private String apiTokenKey;
	private String apiUserName;
	private String apiPassword;
	private String apiDescription;
	/**
	 * The three range flags are primitive booleans that default to false; bean-style access names
	 * them yearInRange, rangeWithPreviousYear and rangeWithNextYear, because the getters are
	 * isYearInRange, isRangeWithPreviousYear and isRangeWithNextYear and the setters drop the Is,
	 * while the with... methods keep it.
	 */
	private boolean isYearInRange;
	private boolean isRangeWithPreviousYear;
	private boolean isRangeWithNextYear;
	/**
	 * Joda DateTime values are immutable, so sharing the stored reference with callers cannot
	 * change it behind this object; the field is null when never set.
	 */
	private DateTime lastRequestTime;
	private boolean active;
	/**
	 * The five related objects are kept by reference, not copied, so later changes a caller makes
	 * to the passed Sport or type object are visible through this instance.
	 */
	private Sport sport;
	private ApiProvider apiProvider;
	private SportsApiSeasonsTypes seasonsTypes;
	private SportsApiFetchTypes apiFetchTypes;
	private SportsApiContentTypes apiContentTypes;
	private String apiSeasonName;
	/**
	 * Nothing here relates seasonStartTime to seasonEndTime; a start after the end is stored as
	 * given.
	 */
	private DateTime seasonStartTime;
	private DateTime seasonEndTime;
	private String slug;
	/**
	 * Primitive int that reads 0 until a value is assigned.
	 */
	private int reqForDate;
	
	/**
	 * The no-argument constructor leaves every reference field null and every primitive at zero or
	 * false, so callers fill the instance step by step; for example, new
	 * SportsApiDetail().withId(7).withActive(true) gives id 7, active true and everything else
	 * unset.
	 */
	public SportsApiDetail() {}
	
	
	
	/**
	 * Assigns the value and returns this instance rather than a copy, so in a chain like
	 * withId(1).withApiName(name) every call mutates one object, and a reference saved before the
	 * chain sees each later change.
	 */
	public SportsApiDetail withId(long id) {
		this.id = id;
		return this;
	}

	public SportsApiDetail withApiName(String apiName) {
		this.apiName = apiName;
		return this;
	}

	public SportsApiDetail withApiVersion(BigDecimal apiVersion) {
		this.apiVersion = apiVersion;
		return this;
	}

	public SportsApiDetail withApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
		return this;
	}

	/**
	 * The token key, user name and password are stored as plain Strings with no checks; null or
	 * empty values are accepted.
	 */
	public SportsApiDetail withApiTokenKey(String apiTokenKey) {
		this.apiTokenKey = apiTokenKey;
		return this;
	}
	
	public SportsApiDetail withApiUserName(String apiUserName) {
		this.apiUserName = apiUserName;
		return this;
	}
	
	public SportsApiDetail withApiPassword(String apiPassword) {
		this.apiPassword = apiPassword;
		return this;
	}
	
	public SportsApiDetail withApiDescription(String apiDescription) {
		this.apiDescription = apiDescription;
		return this;
	}
	
	public SportsApiDetail withIsYearInRange(boolean isYearInRange) {
		this.isYearInRange = isYearInRange;
		return this;
	}

	public SportsApiDetail withIsRangeWithPreviousYear(boolean isRangeWithPreviousYear) {
		this.isRangeWithPreviousYear = isRangeWithPreviousYear;
		return this;
	}

	public SportsApiDetail withIsRangeWithNextYear(boolean isRangeWithNextYear) {
		this.isRangeWithNextYear = isRangeWithNextYear;
		return this;
	}
	
	public SportsApiDetail withLastRequestTime(DateTime lastRequestTime) {
		this.lastRequestTime = lastRequestTime;
		return this;
	}
	
	public SportsApiDetail withActive(boolean active) {
		this.active = active;
		return this;
	}
	
	public SportsApiDetail withSport(Sport sport) {
		this.sport = sport;
		return this;
	}
	
	public SportsApiDetail withApiProvider(ApiProvider apiProvider) {
		this.apiProvider = apiProvider;
		return this;
	}
	
	public SportsApiDetail withSeasonsTypes(SportsApiSeasonsTypes seasonsTypes) {
		this.seasonsTypes = seasonsTypes;
		return this;
	}
	
	public SportsApiDetail withApiFetchTypes(SportsApiFetchTypes apiFetchTypes) {
		this.apiFetchTypes = apiFetchTypes;
		return this;
	}
	
	public SportsApiDetail withApiContentTypes(SportsApiContentTypes apiContentTypes) {
		this.apiContentTypes = apiContentTypes;
		return this;
	}
	
	public SportsApiDetail withApiSeasonName(String apiSeasonName) {
		this.apiSeasonName = apiSeasonName;
		return this;
	}
	
	public SportsApiDetail withSeasonStartTime(DateTime seasonStartTime) {
		this.seasonStartTime = seasonStartTime;
		return this;
	}
	
	public SportsApiDetail withSeasonEndTime(DateTime seasonEndTime) {
		this.seasonEndTime = seasonEndTime;
		return this;
	}
	
	public SportsApiDetail withSlug(String slug) {
		this.slug = slug;
		return this;
	}
	
	public SportsApiDetail withSlug(int reqForDate) {
		this.reqForDate = reqForDate;
		return this;
	}
	

	public long getId() {
		return id;
	}

	public String getApiName() {
		return apiName;
	}

	public BigDecimal getApiVersion() {
		return apiVersion;
	}

	public String getApiUrl() {
		return apiUrl;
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

	public String getApiDescription() {
		return apiDescription;
	}

	public boolean isYearInRange() {
		return isYearInRange;
	}

	public boolean isRangeWithPreviousYear() {
		return isRangeWithPreviousYear;
	}

	public boolean isRangeWithNextYear() {
		return isRangeWithNextYear;
	}

	public DateTime getLastRequestTime() {
		return lastRequestTime;
	}

	public boolean isActive() {
		return active;
	}
	
	public Sport getSport() {
		return sport;
	}

	public ApiProvider getApiProvider() {
		return apiProvider;
	}
	
	public SportsApiSeasonsTypes getSeasonsTypes() {
		return seasonsTypes;
	}

	public SportsApiFetchTypes getApiFetchTypes() {
		return apiFetchTypes;
	}

	public SportsApiContentTypes getApiContentTypes() {
		return apiContentTypes;
	}
	
	public String getApiSeasonName() {
		return apiSeasonName;
	}

	public DateTime getSeasonStartTime() {
		return seasonStartTime;
	}
	
	public DateTime getSeasonEndTime() {
		return seasonEndTime;
	}
	
	public String getSlug() {
		return slug;
	}

	public int getReqForDate() {
		return reqForDate;
	}

	/**
	 * These setters write the same fields as the matching with... methods but return nothing, so
	 * they cannot be chained.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public void setApiVersion(BigDecimal apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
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

	public void setApiDescription(String apiDescription) {
		this.apiDescription = apiDescription;
	}

	public void setYearInRange(boolean isYearInRange) {
		this.isYearInRange = isYearInRange;
	}

	public void setRangeWithPreviousYear(boolean isRangeWithPreviousYear) {
		this.isRangeWithPreviousYear = isRangeWithPreviousYear;
	}

	public void setRangeWithNextYear(boolean isRangeWithNextYear) {
		this.isRangeWithNextYear = isRangeWithNextYear;
	}

	public void setLastRequestTime(DateTime lastRequestTime) {
		this.lastRequestTime = lastRequestTime;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public void setSport(Sport sport) {
		this.sport = sport;
	}

	public void setApiProvider(ApiProvider apiProvider) {
		this.apiProvider = apiProvider;
	}

	public void setSeasonsTypes(SportsApiSeasonsTypes seasonsTypes) {
		this.seasonsTypes = seasonsTypes;
	}

	public void setApiFetchTypes(SportsApiFetchTypes apiFetchTypes) {
		this.apiFetchTypes = apiFetchTypes;
	}

	public void setApiContentTypes(SportsApiContentTypes apiContentTypes) {
		this.apiContentTypes = apiContentTypes;
	}
	
	public void setApiSeasonName(String apiSeasonName) {
		this.apiSeasonName = apiSeasonName;
	}

	public void setSeasonStartTime(DateTime seasonStartTime) {
		this.seasonStartTime = seasonStartTime;
	}

	public void setSeasonEndTime(DateTime seasonEndTime) {
		this.seasonEndTime = seasonEndTime;
	}
	
	public void setSlug(String slug) {
		this.slug = slug;
	}

	public void setReqForDate(int reqForDate) {
		this.reqForDate = reqForDate;
	}
}
