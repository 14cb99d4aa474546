/*
 * Holds one measurement given in several units as a Jackson-bound bean. Jackson creates it through
 * the no-argument constructor and fills each field through its setter, so the accessor names set
 * the JSON keys.
 */
package com.braredor.herald.application.importer.msf.json;

public class Amount
{
    private String inches;
    
    private String feet;
    
    private String centimeters;
    
    /**
     * Unlike the three text units, this is a primitive, so a missing key leaves 0 rather than
     * null.
     */
    private int millimeters;
    
    public Amount()
    {
        
    }

    public void setInches(String inches)
    {
        this.inches = inches;
    }

    public String getInches()
    {
        return inches;
    }

    public void setFeet(String feet)
    {
        this.feet = feet;
    }

    public String getFeet()
    {
        return feet;
    }

    public void setCentimeters(String centimeters)
    {
        this.centimeters = centimeters;
    }

    public String getCentimeters()
    {
        return centimeters;
    }

    public void setMillimeters(int millimeters)
    {
        this.millimeters = millimeters;
    }

    public int getMillimeters()
    {
        return millimeters;
    }

}
