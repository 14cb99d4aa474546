/*
 * Holds the draw price in three odds notations, all kept as strings, unlike AwayLine and HomeLine.
 * A missing value is therefore null rather than 0, and callers must parse the numbers themselves.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

public class DrawLine {

    private String american;

    private String decimal;

    private String fractional;

    public String getAmerican() {
        return american;
    }

    public String getDecimal() {
        return decimal;
    }

    public String getFractional() {
        return fractional;
    }

    public void setAmerican(String american) {
        this.american = american;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public void setFractional(String fractional) {
        this.fractional = fractional;
    }

}
