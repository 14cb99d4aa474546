/*
 * Holds the home side's price in three odds notations, laid out like AwayLine: American odds as an
 * exact BigDecimal, decimal odds as a double and fractional odds as text. A missing decimal reads
 * 0.0, while a missing American value stays null.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import java.math.BigDecimal;

public class HomeLine {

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
