/*
 * Holds a direction as a text label plus a whole number of degrees; both are stored and read back
 * unchanged, and unset degrees read 0.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

public class Direction {

    private String label;
    private int degrees;

    public void setLabel(String label){
        this.label = label;
    }
    public String getLabel(){
        return this.label;
    }
    public void setDegrees(int degrees){
        this.degrees = degrees;
    }
    public int getDegrees(){
        return this.degrees;
    }

}
