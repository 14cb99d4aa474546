/*
 * Holds the over side's odds in three notations. Here the American value is a primitive int,
 * unlike the BigDecimal in AwayLine and HomeLine, and both numeric fields read as 0 when missing.
 */
package com.braredor.herald.application.importer.msf.json;

public class OverLine
{
    private int american;
    
    private double decimal;
    
    private String fractional;
    
    public OverLine()
    {
        
    }

    public int getAmerican()
    {
        return american;
    }

    public double getDecimal()
    {
        return decimal;
    }

    public String getFractional()
    {
        return fractional;
    }

    public void setAmerican(int american)
    {
        this.american = american;
    }

    public void setDecimal(double decimal)
    {
        this.decimal = decimal;
    }

    public void setFractional(String fractional)
    {
        this.fractional = fractional;
    }

    
}
