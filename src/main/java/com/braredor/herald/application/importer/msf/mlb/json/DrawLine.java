/*
 * Holds the price of a draw in three notations, all kept as text, so unlike AwayLine and HomeLine
 * no value here is numeric and none is parsed.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

public class DrawLine {

    private String american;
    private String decimal;
    private String fractional;

    public String getAmerican(){
        return this.american;
    }
    public String getDecimal(){
        return this.decimal;
    }
    public String getFractional(){
        return this.fractional;
    }
    public void setAmerican(String american){
        this.american = american;
    }
    public void setDecimal(String decimal){
        this.decimal = decimal;
    }
    public void setFractional(String fractional){
        this.fractional = fractional;
    }

}
