/*
 * Carries the away side's odds in three notations, filled by Jackson through its setters;
 * MoneyLine and PointSpread each hold one.
 */
package com.braredor.herald.application.importer.msf.json;

import java.math.BigDecimal;

public class AwayLine
{
    /**
     * BigDecimal keeps this value as an exact decimal, while the decimal form below is a double.
     */
    private BigDecimal american;
    
    private double decimal;
    
    private String fractional;
    
    public AwayLine()
    {
    }

    public BigDecimal getAmerican()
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

    public void setAmerican(BigDecimal american)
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
