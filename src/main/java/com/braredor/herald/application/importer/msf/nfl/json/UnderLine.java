/*
 * Same shape as OverLine: three notations kept independently, with the primitives defaulting to 0
 * when absent and fractional staying null.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

public class UnderLine {

    private int american;
    private double decimal;
    private String fractional;

    public int getAmerican() { return american; }
    public double getDecimal() { return decimal; }
    public String getFractional() { return fractional; }
    public void setAmerican(int american) { this.american = american; }
    public void setDecimal(double decimal) { this.decimal = decimal; }
    public void setFractional(String fractional) { this.fractional = fractional; }
}
