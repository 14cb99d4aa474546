/*
 * Speed value bound from JSON, with separate kilometres-per-hour and miles-per-hour fields, each
 * an int stored and returned as given.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Speed {
    /**
     * The two units are independent fields with no conversion keeping them consistent; an absent
     * key reads as 0.
     */
    @JsonProperty("kilometersPerHour")
    private int kilometersPerHour;
    @JsonProperty("milesPerHour")
    private int milesPerHour;

    public int getKilometersPerHour() {
        return kilometersPerHour;
    }

    public int getMilesPerHour() {
        return milesPerHour;
    }

    public void setKilometersPerHour(int kilometersPerHour) {
        this.kilometersPerHour = kilometersPerHour;
    }

    public void setMilesPerHour(int milesPerHour) {
        this.milesPerHour = milesPerHour;
    }
}
