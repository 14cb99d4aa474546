/*
 * Describes one venue as a feed references it: its identity and location, roof flags, playing
 * surface, capacities by event type, field dimensions and map coordinates. Jackson binds each
 * field through its setter. For the boolean roof flags, the is-prefixed getters give Jackson the
 * same property names, "hasRoof" and "hasRetractableRoof".
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VenueReferences {

    private String country;

    /**
     * This is a primitive boolean, so a missing key reads as false rather than unknown.
     */
    @JsonProperty("hasRetractableRoof")
    private boolean hasRetractableRoof;

    private String city;

    /**
     * Holds one entry per event type and is null when the key is absent.
     */
    @JsonProperty("capacitiesByEventType")
    private List<CapacitiesByEventType> capacitiesByEventType;

    @JsonProperty("playingSurface")
    private String playingSurface;

    /**
     * Holds the list of per-dimension entries and is null when the feed omits it.
     */
    @JsonProperty("baseballDimensions")
    private List<BaseballDimensions> baseballDimensions;

    @JsonProperty("hasRoof")
    private boolean hasRoof;

    private String name;

    /**
     * The id reads 0 when its key is missing.
     */
    private int id;

    /**
     * This stays null when the feed sends no coordinates, so callers must check it before reading.
     */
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
