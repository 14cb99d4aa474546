/*
 * Running score and game-clock state for one game, as bound from JSON. It holds baseball-style
 * hit, error and inning fields alongside football quarter fields. Any field whose key the JSON
 * lacks keeps its default: 0 for the primitive ints and null for everything else.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Score {

    /**
     * Hit and error totals are primitive ints, so absent or null keys read as 0 and cannot be told
     * apart from a real zero.
     */
    @JsonProperty("awayHitsTotal")
    private int awayHitsTotal;
    @JsonProperty("currentInningHalf")
    private String currentInningHalf;
    @JsonProperty("homeErrorsTotal")
    private int homeErrorsTotal;
    /**
     * Score totals are boxed Long, so they can come through as null rather than 0. Callers must
     * null-check before arithmetic, since unboxing a null homeScoreTotal throws
     * NullPointerException.
     */
    @JsonProperty("homeScoreTotal")
    private Long homeScoreTotal;
    @JsonProperty("awayScoreTotal")
    private Long awayScoreTotal;
    /**
     * Text fields like currentIntermission, currentInning and currentInningHalf are kept as raw
     * strings and stay null when absent.
     */
    @JsonProperty("currentIntermission")
    private String currentIntermission;
    @JsonProperty("homeHitsTotal")
    private int homeHitsTotal;
    @JsonProperty("currentInning")
    private String currentInning;
    @JsonProperty("awayErrorsTotal")
    private int awayErrorsTotal;
    /**
     * Boxed Integer, so an absent quarter shows as null. currentQuarterSecondsRemaining works the
     * same way: for example 754 seconds is 12 minutes 34 seconds left in the quarter.
     */
    @JsonProperty("currentQuarter")
    private Integer currentQuarter;
    @JsonProperty("currentQuarterSecondsRemaining")
    private Integer currentQuarterSecondsRemaining;
    @JsonIgnore(true)
    private List<Quarters> quarters;
    @JsonIgnore(true)
    private List<Innings> innings;
    /**
     * These play-state values, including currentDown and currentYardsRemaining, are all typed as
     * strings, so any numeric use needs parsing by the caller.
     */
    @JsonIgnore(true)
    @JsonProperty("playStatus")
    private String playStatus;
    @JsonIgnore(true)
    @JsonProperty("lineOfScrimmage")
    private String lineOfScrimmage;
    @JsonIgnore(true)
    @JsonProperty("teamInPossession")
    private String teamInPossession;
    @JsonIgnore(true)
    @JsonProperty("currentYardsRemaining")
    private String currentYardsRemaining;
    @JsonIgnore(true)
    @JsonProperty("currentDown")
    private String currentDown;

    public int getAwayHitsTotal() {
        return awayHitsTotal;
    }
    public String getCurrentInningHalf() {
        return currentInningHalf;
    }
    public int getHomeErrorsTotal() {
        return homeErrorsTotal;
    }
    public Long getHomeScoreTotal() {
        return homeScoreTotal;
    }
    public Long getAwayScoreTotal() {
        return awayScoreTotal;
    }
    public String getCurrentIntermission() { return currentIntermission; }
    public int getHomeHitsTotal() {
        return homeHitsTotal;
    }
    public String getCurrentInning() {
        return currentInning;
    }
    public int getAwayErrorsTotal() {
        return awayErrorsTotal;
    }
    public Integer getCurrentQuarter() {
        return currentQuarter;
    }
    public Integer getCurrentQuarterSecondsRemaining() {
        return currentQuarterSecondsRemaining;
    }
    public List<Quarters> getQuarters() {
        return quarters;
    }
    public List<Innings> getInnings() {
        return innings;
    }
    public String getPlayStatus() { return playStatus; }
    public String getLineOfScrimmage() { return lineOfScrimmage; }
    public String getTeamInPossession() { return teamInPossession; }
    public String getCurrentYardsRemaining() { return currentYardsRemaining; }
    public String getCurrentDown() { return currentDown; }
    /**
     * Code that builds a Score by hand goes through these same setters, which store their argument
     * as given with no checks.
     */
    public void setAwayHitsTotal(int awayHitsTotal) {
        this.awayHitsTotal = awayHitsTotal;
    }
    public void setCurrentInningHalf(String currentInningHalf) { this.currentInningHalf = currentInningHalf; }
    public void setHomeErrorsTotal(int homeErrorsTotal) {
        this.homeErrorsTotal = homeErrorsTotal;
    }
    public void setHomeScoreTotal(Long homeScoreTotal) {
        this.homeScoreTotal = homeScoreTotal;
    }
    public void setAwayScoreTotal(Long awayScoreTotal) {
        this.awayScoreTotal = awayScoreTotal;
    }
    public void setCurrentIntermission(String currentIntermission) {
        this.currentIntermission = currentIntermission;
    }
    public void setHomeHitsTotal(int homeHitsTotal) {
        this.homeHitsTotal = homeHitsTotal;
    }
    public void setCurrentInning(String currentInning) {
        this.currentInning = currentInning;
    }
    public void setAwayErrorsTotal(int awayErrorsTotal) {
        this.awayErrorsTotal = awayErrorsTotal;
    }
    public void setCurrentQuarter(Integer currentQuarter) { this.currentQuarter = currentQuarter; }
    public void setCurrentQuarterSecondsRemaining(Integer currentQuarterSecondsRemaining) { this.currentQuarterSecondsRemaining = currentQuarterSecondsRemaining; }
    public void setQuarters(List<Quarters> quarters) {
        this.quarters = quarters;
    }
    public void setInnings(List<Innings> innings) { this.innings = innings; }
    public void setPlayStatus(String playStatus) { this.playStatus = playStatus; }
    public void setLineOfScrimmage(String lineOfScrimmage) { this.lineOfScrimmage = lineOfScrimmage; }
    public void setTeamInPossession(String teamInPossession) { this.teamInPossession = teamInPossession; }
    public void setCurrentYardsRemaining(String currentYardsRemaining) { this.currentYardsRemaining = currentYardsRemaining; }
    public void setCurrentDown(String currentDown) { this.currentDown = currentDown; }
}
