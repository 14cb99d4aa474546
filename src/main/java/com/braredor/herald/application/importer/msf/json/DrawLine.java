/*
 * Holds draw odds in three notations, all kept as text, unlike AwayLine and HomeLine, which bind
 * the American value as BigDecimal and the decimal value as double; callers must parse these
 * themselves.
 */
package com.braredor.herald.application.importer.msf.json;

public class DrawLine
{
    private String american;
    
    private String decimal;
    
    private String fractional;
    
    public DrawLine()
    {
        
    }

    public String getAmerican()
    {
        return american;
    }

    public String getDecimal()
    {
        return decimal;
    }

    public String getFractional()
    {
        return fractional;
    }

    public void setAmerican(String american)
    {
        this.american = american;
    }

    public void setDecimal(String decimal)
    {
        this.decimal = decimal;
    }

    public void setFractional(String fractional)
    {
        this.fractional = fractional;
    }

    
}
