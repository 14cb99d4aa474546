/*
 * Holds one odds price in three notations: American as an int, decimal as a double and fractional
 * as unparsed text. Each is bound from JSON separately, so nothing keeps them consistent.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

public class UnderLine {

    private int american;

    private double decimal;

    private String fractional;

    public int getAmerican() {
        return american;
    }

    public double getDecimal() {
        return decimal;
    }

    public String getFractional() {
        return fractional;
    }

    public void setAmerican(int american) {
        this.american = american;
    }

    public void setDecimal(double decimal) {
        this.decimal = decimal;
    }

    public void setFractional(String fractional) {
        this.fractional = fractional;
    }

}
