/*
 * Mutable holder for one season type: an id plus a type name, short name and description. Values
 * can be set either through the fluent with* methods or through plain setters. Neither kind checks
 * its input.
 */
package com.braredor.herald.application.model;

public class SportsSeasonsTypes {
	
	private long id;
	private String seasonType;
	private String seasonTypeShortName;
	private String seasonDescription;
	
	
	/**
	 * Each with* method changes this same object and returns it rather than building a new one. A
	 * chain such as new SportsSeasonsTypes().withId(id).withSeasonType(type) therefore fills a
	 * single instance.
	 */
	public SportsSeasonsTypes withId(long id) {
		this.id = id;
		return this;
	}
	
	public SportsSeasonsTypes withSeasonType(String seasonType) {
		this.seasonType = seasonType;
		return this;
	}
	
	public SportsSeasonsTypes withSeasonTypeShortName(String seasonTypeShortName) {
		this.seasonTypeShortName = seasonTypeShortName;
		return this;
	}
	
	public SportsSeasonsTypes withSeasonDescription(String seasonDescription) {
		this.seasonDescription = seasonDescription;
		return this;
	}

	public long getId() {
		return id;
	}

	public String getSeasonType() {
		return seasonType;
	}


	public String getSeasonTypeShortName() {
		return seasonTypeShortName;
	}

	public String getSeasonDescription() {
		return seasonDescription;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setSeasonType(String seasonType) {
		this.seasonType = seasonType;
	}
	
	public void setSeasonTypeShortName(String seasonTypeShortName) {
		this.seasonTypeShortName = seasonTypeShortName;
	}

	public void setSeasonDescription(String seasonDescription) {
		this.seasonDescription = seasonDescription;
	}
}
