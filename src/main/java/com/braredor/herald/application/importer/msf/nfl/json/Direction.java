/*
 * Holds one direction as a text label plus a whole-number degree value; the two are stored on
 * their own and neither is derived from the other.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

public class Direction {

    private String label;

    private int degrees;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }

}
