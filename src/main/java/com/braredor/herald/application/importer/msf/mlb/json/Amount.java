/*
 * Holds one measurement given in several units as a mutable bean; each setter stores its argument
 * and each getter returns it unchanged, with no conversion between the units.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

public class Amount {

    private String inches;
    private String feet;
    private String centimeters;
    /**
     * Unlike the other units, this is a primitive, so it reads 0 when never set rather than null.
     */
    private int millimeters;

    public void setInches(String inches){
        this.inches = inches;
    }
    public String getInches(){
        return this.inches;
    }
    public void setFeet(String feet){
        this.feet = feet;
    }
    public String getFeet(){
        return this.feet;
    }
    public void setCentimeters(String centimeters){
        this.centimeters = centimeters;
    }
    public String getCentimeters(){
        return this.centimeters;
    }
    public void setMillimeters(int millimeters){
        this.millimeters = millimeters;
    }
    public int getMillimeters(){
        return this.millimeters;
    }

}
