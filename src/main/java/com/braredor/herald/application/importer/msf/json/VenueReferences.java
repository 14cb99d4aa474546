/*
 * One venue entry from a references block: name, city, country, roof flags, playing surface,
 * capacities per event type, baseball field dimensions and geographic coordinates. Jackson binds
 * annotated fields by their keys and the rest by setter names. The boolean flags use is-prefixed
 * getters, which Jackson reads as the properties hasRetractableRoof and hasRoof. Nothing checks
 * the values against each other.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VenueReferences {

    private String country;
    /**
     * Primitive boolean, so an absent key reads as false and cannot be told apart from an explicit
     * false.
     */
    @JsonProperty("hasRetractableRoof")
    private boolean hasRetractableRoof;
    private String city;
    @JsonProperty("capacitiesByEventType")
    private List<CapacitiesByEventType> capacitiesByEventType;
    @JsonProperty("playingSurface")
    private String playingSurface;
    /**
     * Baseball dimensions sit in this general venue type; the list is null when the key is absent.
     */
    @JsonProperty("baseballDimensions")
    private List<BaseballDimensions> baseballDimensions;
    /**
     * hasRoof and hasRetractableRoof are separate flags; no rule here links the two.
     */
    @JsonProperty("hasRoof")
    private boolean hasRoof;
    private String name;
    /**
     * Primitive int id; an absent key gives 0.
     */
    private int id;
    /**
     * Nested coordinates object, null when the JSON omits it.
     */
    @JsonProperty("geoCoordinates")
    private GeoCoordinates geoCoordinates;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Named isHasRetractableRoof so Jackson strips the is prefix and finds the property
     * hasRetractableRoof, matching the field's key.
     */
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

    /**
     * Same is-prefix pattern: Jackson maps this getter to the property hasRoof.
     */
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
