/*
 * A speed in two units held as separate ints. Nothing converts one into the other, e.g. 16 km/h is
 * not derived from 10 mph, and an absent key reads as 0.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Speed {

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
    public void setKilometersPerHour(int kilometersPerHour) { this.kilometersPerHour = kilometersPerHour; }
    public void setMilesPerHour(int milesPerHour) {
        this.milesPerHour = milesPerHour;
    }
}
