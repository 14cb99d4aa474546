/*
 * Holds one length in several units: inches, feet and centimetres as text, and millimetres as an
 * int. The string fields keep whatever text the JSON gives, so callers must parse them, while
 * millimeters reads 0 when absent.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

public class Amount {

    private String inches;

    private String feet;

    private String centimeters;

    private int millimeters;

    public void setInches(String inches) {
        this.inches = inches;
    }

    public String getInches() {
        return inches;
    }

    public void setFeet(String feet) {
        this.feet = feet;
    }

    public String getFeet() {
        return feet;
    }

    public void setCentimeters(String centimeters) {
        this.centimeters = centimeters;
    }

    public String getCentimeters() {
        return centimeters;
    }

    public void setMillimeters(int millimeters) {
        this.millimeters = millimeters;
    }

    public int getMillimeters() {
        return millimeters;
    }

}
