/*
 * Holds a speed in two units as two separate ints from the JSON; neither is derived from the
 * other, so they are only as consistent as the input, and any absent key reads as 0.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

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
