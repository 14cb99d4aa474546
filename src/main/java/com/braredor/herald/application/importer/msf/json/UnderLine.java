/*
 * Holds three forms named american, decimal and fractional (an int, a double and a string), each
 * bound by Jackson through its setter name.
 */
package com.braredor.herald.application.importer.msf.json;

public class UnderLine {
    private int american;
    private double decimal;
    /**
     * Kept as text; nothing here parses it or checks it against the other two forms.
     */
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
