/*
 * Holds one price for the home side in three notations, with the same field types as AwayLine, and
 * stores and returns them exactly as given.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import java.math.BigDecimal;

public class HomeLine {

    private BigDecimal american;
    /**
     * Primitive, so an unset decimal price reads 0.0.
     */
    private double decimal;
    private String fractional;

    public BigDecimal getAmerican(){
        return this.american;
    }
    public double getDecimal(){
        return this.decimal;
    }
    public String getFractional(){
        return this.fractional;
    }
    public void setAmerican(BigDecimal american){
        this.american = american;
    }
    public void setDecimal(double decimal){
        this.decimal = decimal;
    }
    public void setFractional(String fractional){
        this.fractional = fractional;
    }

}
