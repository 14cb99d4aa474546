/*
 * Binds a direction given both as a text label and as whole degrees; a missing degrees key leaves
 * 0, the same as a real reading of 0.
 */
package com.braredor.herald.application.importer.msf.json;

public class Direction
{
    private String label;
    
    private int degrees;
    
    public Direction()
    {
        
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setDegrees(int degrees)
    {
        this.degrees = degrees;
    }

    public int getDegrees()
    {
        return degrees;
    }

}
