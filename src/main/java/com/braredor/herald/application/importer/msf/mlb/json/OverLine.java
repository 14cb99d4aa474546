/*
 * Holds the price of the over side in three notations; here the American price is a plain int,
 * whereas AwayLine and HomeLine use BigDecimal, and unset numbers read 0.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

public class OverLine {

    private int american;
    private double decimal;
    private String fractional;

    public int getAmerican(){
        return this.american;
    }
    public double getDecimal(){
        return this.decimal;
    }
    public String getFractional(){
        return this.fractional;
    }
    public void setAmerican(int american){
        this.american = american;
    }
    public void setDecimal(double decimal){
        this.decimal = decimal;
    }
    public void setFractional(String fractional){
        this.fractional = fractional;
    }

}
