/*
 * Holds three separately sent fields, american as an int, decimal as a double and fractional as a
 * String; nothing converts between them, and missing numbers read as 0.
 */
package com.braredor.herald.application.Importer.mlb.json;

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
