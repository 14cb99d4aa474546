/*
 * Holds one speed reading in two units, kilometres per hour and miles per hour, as whole numbers
 * bound by Jackson; each value is filled on its own from JSON, not converted from the other.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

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

    public void setKilometersPerHour(int kilometersPerHour) {
        this.kilometersPerHour = kilometersPerHour;
    }

    public void setMilesPerHour(int milesPerHour) {
        this.milesPerHour = milesPerHour;
    }
}
