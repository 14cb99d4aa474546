/*
 * Jackson bean for one venue object in the imported JSON, with a private field, a getter and a
 * setter per property and no logic of its own; nested objects bind to their own classes.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VenueReferences {
	private String country;
	@JsonProperty("hasRetractableRoof")
	private boolean hasRetractableRoof;
	private String city;
	@JsonProperty("capacitiesByEventType")
	private List<CapacitiesByEventType> capacitiesByEventType;
	@JsonProperty("playingSurface")
	private String playingSurface;
	@JsonProperty("baseballDimensions")
	private List<BaseballDimensions> baseballDimensions;
	/**
	 * Primitive fields keep false or 0 when the key is missing from the JSON, so an absent hasRoof
	 * reads the same as an explicit false.
	 */
	@JsonProperty("hasRoof")
	private boolean hasRoof;
	private String name;
	private int id;
	@JsonProperty("geoCoordinates")
	private GeoCoordinates geoCoordinates;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public boolean isHasRetractableRoof() {
		return hasRetractableRoof;
	}

	public void setHasRetractableRoof(boolean hasRetractableRoof) {
		this.hasRetractableRoof = hasRetractableRoof;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show in this object; it is null if the
	 * JSON had no such key.
	 */
	public List<CapacitiesByEventType> getCapacitiesByEventType() {
		return capacitiesByEventType;
	}

	public void setCapacitiesByEventType(List<CapacitiesByEventType> capacitiesByEventType) {
		this.capacitiesByEventType = capacitiesByEventType;
	}

	public String getPlayingSurface() {
		return playingSurface;
	}

	public void setPlayingSurface(String playingSurface) {
		this.playingSurface = playingSurface;
	}

	public List<BaseballDimensions> getBaseballDimensions() {
		return baseballDimensions;
	}

	public void setBaseballDimensions(List<BaseballDimensions> baseballDimensions) {
		this.baseballDimensions = baseballDimensions;
	}

	public boolean isHasRoof() {
		return hasRoof;
	}

	public void setHasRoof(boolean hasRoof) {
		this.hasRoof = hasRoof;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public GeoCoordinates getGeoCoordinates() {
		return geoCoordinates;
	}

	public void setGeoCoordinates(GeoCoordinates geoCoordinates) {
		this.geoCoordinates = geoCoordinates;
	}

}
