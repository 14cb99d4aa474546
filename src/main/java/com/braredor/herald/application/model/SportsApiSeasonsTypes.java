/*
 * Describes one season type by id, full name, short name and description. Chained with... methods
 * and plain setters write the same fields, and getters return them as stored. No validation or
 * normalisation is applied, so nothing ties the short name to the full name.
 */
package com.braredor.herald.application.model;

public class SportsApiSeasonsTypes {
	/**
	 * Primitive long, reading 0 until withId or setId assigns it.
	 */
	private long id;
	private String seasonType;
	private String seasonTypeShortName;
	private String seasonDescription;
	
	public SportsApiSeasonsTypes() {}
	
	public SportsApiSeasonsTypes withId(long id) {
		this.id = id;
		return this;
	}

	public SportsApiSeasonsTypes withSeasonType(String seasonType) {
		this.seasonType = seasonType;
		return this;
	}
	
	public SportsApiSeasonsTypes withSeasonTypeShortName(String seasonTypeShortName) {
		this.seasonTypeShortName = seasonTypeShortName;
		return this;
	}
	
	public SportsApiSeasonsTypes withSeasonDescription(String seasonDescription) {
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
