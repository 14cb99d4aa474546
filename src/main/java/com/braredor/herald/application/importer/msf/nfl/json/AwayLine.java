/*
 * Holds the away side's price in three odds notations. American odds use BigDecimal so values keep
 * their exact digits, decimal odds are a double, and fractional odds stay unparsed text.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import java.math.BigDecimal;

public class AwayLine {

    private BigDecimal american;

    private double decimal;

    private String fractional;

    public BigDecimal getAmerican() {
        return american;
    }

    public double getDecimal() {
        return decimal;
    }

    public String getFractional() {
        return fractional;
    }

    public void setAmerican(BigDecimal american) {
        this.american = american;
    }

    public void setDecimal(double decimal) {
        this.decimal = decimal;
    }

    public void setFractional(String fractional) {
        this.fractional = fractional;
    }

}
