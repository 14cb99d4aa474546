/*
 * Thresholds and point adjustments for game lines, covering money line, home spread and over/under
 * values. The mlb, nfl and nba configurations each carry one instance, and Jackson fills it from
 * configuration. Decimal settings use BigDecimal, so a value such as 0.1 is held exactly as
 * written instead of as a binary approximation. Missing BigDecimal properties are null, missing
 * ints are 0 and a missing boolean is false. The class only stores values and checks no ranges.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class GameLineRulesConfig {

    /**
     * Null when missing, so any arithmetic on it needs a configured value.
     */
    @JsonProperty
    private BigDecimal standardDeviationMultiplier;

    /**
     * This and addXpointsToSpreadHomeLine are whole-point ints, 0 when missing.
     */
    @JsonProperty
    private int addXpointsToMoneyLine;

    @JsonProperty
    private int addXpointsToSpreadHomeLine;

    /**
     * A whole number of points; 0 when missing.
     */
    @JsonProperty
    private int linePivotPoints;

    /**
     * Lower bound of a pair with maximumHomeSpreadAllow. Nothing here checks that the minimum is
     * not above the maximum.
     */
    @JsonProperty
    private BigDecimal minimumHomeSpreadAllow;

    @JsonProperty
    private BigDecimal maximumHomeSpreadAllow;

    /**
     * Set separately from the money line limit below, so spreads and money lines can have
     * different limits.
     */
    @JsonProperty
    private BigDecimal spreadMaxOutlierRangLimit;

    /**
     * False when the property is missing.
     */
    @JsonProperty
    private boolean spreadHomeLineRequire;

    /**
     * Null when missing, like every BigDecimal field in this class.
     */
    @JsonProperty
    private BigDecimal moneyLineAndMaxOutlierRangLimit;

    /**
     * Held as a decimal, so a fractional difference such as 2.5 keeps its fraction.
     */
    @JsonProperty
    private BigDecimal moneyLineOutlierAvgDiff;

    /**
     * Kept as an int, so a fractional value in configuration cannot be stored here exactly.
     */
    @JsonProperty
    private int allowOverUnderRation;

    /**
     * Upper bound of a pair with minimumOverUnder. As with the home spread bounds, the order of
     * the two is not checked here.
     */
    @JsonProperty
    private BigDecimal maximumOverUnder;

    @JsonProperty
    private BigDecimal minimumOverUnder;

    public BigDecimal getStandardDeviationMultiplier() {
        return standardDeviationMultiplier;
    }

    public int getAddXpointsToMoneyLine() {
        return addXpointsToMoneyLine;
    }

    public int getAddXpointsToSpreadHomeLine() {
        return addXpointsToSpreadHomeLine;
    }

    public int getLinePivotPoints() {
        return linePivotPoints;
    }

    public BigDecimal getMinimumHomeSpreadAllow() {
        return minimumHomeSpreadAllow;
    }

    public BigDecimal getMaximumHomeSpreadAllow() {
        return maximumHomeSpreadAllow;
    }

    public BigDecimal getSpreadMaxOutlierRangLimit() {
        return spreadMaxOutlierRangLimit;
    }

    public boolean isSpreadHomeLineRequire() {
        return spreadHomeLineRequire;
    }

    public BigDecimal getMoneyLineAndMaxOutlierRangLimit() {
        return moneyLineAndMaxOutlierRangLimit;
    }

    public BigDecimal getMoneyLineOutlierAvgDiff() {
        return moneyLineOutlierAvgDiff;
    }

    public int getAllowOverUnderRation() {
        return allowOverUnderRation;
    }

    public BigDecimal getMaximumOverUnder() {
        return maximumOverUnder;
    }

    public BigDecimal getMinimumOverUnder() {
        return minimumOverUnder;
    }

    public void setStandardDeviationMultiplier(BigDecimal standardDeviationMultiplier) {
        this.standardDeviationMultiplier = standardDeviationMultiplier;
    }

    public void setAddXpointsToMoneyLine(int addXpointsToMoneyLine) {
        this.addXpointsToMoneyLine = addXpointsToMoneyLine;
    }

    public void setAddXpointsToSpreadHomeLine(int addXpointsToSpreadHomeLine) {
        this.addXpointsToSpreadHomeLine = addXpointsToSpreadHomeLine;
    }

    public void setLinePivotPoints(int linePivotPoints) {
        this.linePivotPoints = linePivotPoints;
    }

    public void setMinimumHomeSpreadAllow(BigDecimal minimumHomeSpreadAllow) {
        this.minimumHomeSpreadAllow = minimumHomeSpreadAllow;
    }

    public void setMaximumHomeSpreadAllow(BigDecimal maximumHomeSpreadAllow) {
        this.maximumHomeSpreadAllow = maximumHomeSpreadAllow;
    }

    public void setSpreadMaxOutlierRangLimit(BigDecimal spreadMaxOutlierRangLimit) {
        this.spreadMaxOutlierRangLimit = spreadMaxOutlierRangLimit;
    }

    public void setSpreadHomeLineRequire(boolean spreadHomeLineRequire) {
        this.spreadHomeLineRequire = spreadHomeLineRequire;
    }

    public void setMoneyLineAndMaxOutlierRangLimit(BigDecimal moneyLineAndMaxOutlierRangLimit) {
        this.moneyLineAndMaxOutlierRangLimit = moneyLineAndMaxOutlierRangLimit;
    }

    public void setMoneyLineOutlierAvgDiff(BigDecimal moneyLineOutlierAvgDiff) {
        this.moneyLineOutlierAvgDiff = moneyLineOutlierAvgDiff;
    }

    public void setAllowOverUnderRation(int allowOverUnderRation) {
        this.allowOverUnderRation = allowOverUnderRation;
    }

    public void setMaximumOverUnder(BigDecimal maximumOverUnder) {
        this.maximumOverUnder = maximumOverUnder;
    }

    public void setMinimumOverUnder(BigDecimal minimumOverUnder) {
        this.minimumOverUnder = minimumOverUnder;
    }
}
