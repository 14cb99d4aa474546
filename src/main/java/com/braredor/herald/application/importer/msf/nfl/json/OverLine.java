/*
 * Holds a price in three notations as plain values, with nothing converting one into another. A
 * missing american or decimal key leaves 0 because both are primitives, while fractional stays
 * null.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

public class OverLine {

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
