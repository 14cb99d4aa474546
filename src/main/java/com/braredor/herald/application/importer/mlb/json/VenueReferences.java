/*
 * Describes one venue entry of the reference data: location (country, city, geo coordinates), roof
 * flags, playing surface, capacities per event type and baseball dimensions. Jackson fills it from
 * JSON, binding annotated keys directly and matching the rest through bean-style accessors; values
 * are stored as sent.
 */
package com.braredor.herald.application.Importer.mlb.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class VenueReferences {
	
    private String country;
    
    /**
     * Primitive boolean, so a missing key reads as false; its getter is isHasRetractableRoof,
     * which bean naming maps back to the hasRetractableRoof property.
     */
    @JsonProperty("hasRetractableRoof")
    private boolean hasRetractableRoof;
    
    private String city;
    
    @JsonProperty("capacitiesByEventType")
    private List<CapacitiesByEventType> capacitiesByEventType;
    
    @JsonProperty("playingSurface")
    private String playingSurface;
    
    /**
     * Both lists may be null when their key is absent; capacitiesByEventType and
     * baseballDimensions keep the order of the input.
     */
    @JsonProperty("baseballDimensions")
    private List<BaseballDimensions> baseballDimensions;
    
    /**
     * Stored apart from hasRetractableRoof, and nothing here keeps the two consistent, so a true
     * retractable flag with false here is accepted as sent.
     */
    @JsonProperty("hasRoof")
    private boolean hasRoof;
    
    private String name;
    
    /**
     * Primitive int id, so a venue entry lacking it gets 0.
     */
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
