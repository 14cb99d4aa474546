/*
 * Score snapshot for a game as read from JSON. It mixes inning-based fields (inning, half, hits,
 * errors) with quarter-based ones (quarter, seconds left, down, yards, possession), so a single
 * type serves feeds of either shape. Jackson fills the fields that carry a JSON name and are not
 * ignored. The ignored lists and strings are reachable only through their setters. Getters return
 * stored values and references as they are, with no totals computed or cross-checked.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Score {
    /**
     * Hit and error totals are primitive ints, so a key missing from the JSON reads back as 0. The
     * score totals below use Long instead, so an absent score stays distinguishable.
     */
    @JsonProperty("awayHitsTotal")
    private int awayHitsTotal;
    @JsonProperty("currentInningHalf")
    private String currentInningHalf;
    @JsonProperty("homeErrorsTotal")
    private int homeErrorsTotal;
    /**
     * Boxed Long: if the key is absent this stays null, and unboxing it without a check throws
     * NullPointerException.
     */
    @JsonProperty("homeScoreTotal")
    private Long homeScoreTotal;
    @JsonProperty("awayScoreTotal")
    private Long awayScoreTotal;
    /**
     * Boxed Integer, so an absent intermission, inning or quarter is held as null instead of a 0
     * that would look like a real period number.
     */
    @JsonProperty("currentIntermission")
    private Integer currentIntermission;
    @JsonProperty("homeHitsTotal")
    private int homeHitsTotal;
    @JsonProperty("currentInning")
    private Integer currentInning;
    @JsonProperty("awayErrorsTotal")
    private int awayErrorsTotal;
    /**
     * Quarter and inning fields are independent; nothing here ties them together, so both groups
     * may be set, or both null, at once.
     */
    @JsonProperty("currentQuarter")
    private Integer currentQuarter;
    @JsonProperty("currentQuarterSecondsRemaining")
    private Integer currentQuarterSecondsRemaining;

    @JsonIgnore(true)
    private List<Quarters> quarters;

    @JsonIgnore(true)
    private List<Innings> innings;

    @JsonIgnore(true)
    private List<PlayStatus> playStatus;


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

    public Integer getCurrentIntermission() {
        return currentIntermission;
    }

    public int getHomeHitsTotal() {
        return homeHitsTotal;
    }

    public Integer getCurrentInning() {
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

    public List<PlayStatus> getPlayStatus() {
        return playStatus;
    }

    public String getLineOfScrimmage() {
        return lineOfScrimmage;
    }

    public String getTeamInPossession() {
        return teamInPossession;
    }

    public String getCurrentYardsRemaining() {
        return currentYardsRemaining;
    }

    public String getCurrentDown() {
        return currentDown;
    }

    public void setAwayHitsTotal(int awayHitsTotal) {
        this.awayHitsTotal = awayHitsTotal;
    }

    public void setCurrentInningHalf(String currentInningHalf) {
        this.currentInningHalf = currentInningHalf;
    }

    public void setHomeErrorsTotal(int homeErrorsTotal) {
        this.homeErrorsTotal = homeErrorsTotal;
    }

    public void setHomeScoreTotal(Long homeScoreTotal) {
        this.homeScoreTotal = homeScoreTotal;
    }

    public void setAwayScoreTotal(Long awayScoreTotal) {
        this.awayScoreTotal = awayScoreTotal;
    }

    public void setCurrentIntermission(Integer currentIntermission) {
        this.currentIntermission = currentIntermission;
    }

    public void setHomeHitsTotal(int homeHitsTotal) {
        this.homeHitsTotal = homeHitsTotal;
    }

    public void setCurrentInning(Integer currentInning) {
        this.currentInning = currentInning;
    }

    public void setAwayErrorsTotal(int awayErrorsTotal) {
        this.awayErrorsTotal = awayErrorsTotal;
    }

    public void setCurrentQuarter(Integer currentQuarter) {
        this.currentQuarter = currentQuarter;
    }

    public void setCurrentQuarterSecondsRemaining(Integer currentQuarterSecondsRemaining) {
        this.currentQuarterSecondsRemaining = currentQuarterSecondsRemaining;
    }

    public void setQuarters(List<Quarters> quarters) {
        this.quarters = quarters;
    }

    public void setInnings(List<Innings> innings) {
        this.innings = innings;
    }

    public void setPlayStatus(List<PlayStatus> playStatus) {
        this.playStatus = playStatus;
    }

    public void setLineOfScrimmage(String lineOfScrimmage) {
        this.lineOfScrimmage = lineOfScrimmage;
    }

    public void setTeamInPossession(String teamInPossession) {
        this.teamInPossession = teamInPossession;
    }

    public void setCurrentYardsRemaining(String currentYardsRemaining) {
        this.currentYardsRemaining = currentYardsRemaining;
    }

    public void setCurrentDown(String currentDown) {
        this.currentDown = currentDown;
    }
}
