/*
 * Holds one field measurement, a dimension type string plus that distance in whole feet, bound
 * from JSON by Jackson.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseballDimensions {

    @JsonProperty("dimensionType")
    private String dimensionType;

    /**
     * A missing key leaves distanceFeet at 0, the same as a real zero.
     */
    @JsonProperty("distanceFeet")
    private int distanceFeet;

    public String getDimensionType() {
        return dimensionType;
    }

    public void setDimensionType(String dimensionType) {
        this.dimensionType = dimensionType;
    }

    public int getDistanceFeet() {
        return distanceFeet;
    }

    public void setDistanceFeet(int distanceFeet) {
        this.distanceFeet = distanceFeet;
    }

}
