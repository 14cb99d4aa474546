/*
 * Carries the home side's odds in three notations, shaped like AwayLine so the two bind from
 * matching JSON objects; MoneyLine and PointSpread each hold one.
 */
package com.braredor.herald.application.importer.msf.json;

import java.math.BigDecimal;

public class HomeLine
{
    private BigDecimal american;
    
    /**
     * Primitive double, so a missing decimal value reads as 0.0.
     */
    private double decimal;
    
    private String fractional;
    
    public HomeLine()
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
