/*
 * Carries a game's score snapshot from JSON: running totals of runs, hits and errors for each
 * side, the current inning, half and intermission as strings, and a list of per-inning entries.
 * The totals are stored as sent and never recomputed from the innings list, so the two can
 * disagree if the source data does.
 */
package com.braredor.herald.application.Importer.mlb.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Score {

    /**
     * All totals are primitive ints, so a key missing from the JSON leaves 0, and a side with no
     * hits yet looks the same as an absent awayHitsTotal.
     */
    @JsonProperty("awayHitsTotal")
    private int awayHitsTotal;
    
    /**
     * Half and intermission are free strings passed through unchanged; nothing ties them to
     * currentInning.
     */
    @JsonProperty("currentInningHalf")
    private String currentInningHalf;
    
    @JsonProperty("homeErrorsTotal")
    private int homeErrorsTotal;
    
    @JsonProperty("homeScoreTotal")
    private int homeScoreTotal;
    
    @JsonProperty("awayScoreTotal")
    private int awayScoreTotal;
    
    @JsonProperty("currentIntermission")
    private String currentIntermission;
    
    /**
     * No annotation: bound through getInnings and setInnings, whose names match the innings key;
     * null when the key is absent.
     */
    private List<Innings> innings;
    
    @JsonProperty("homeHitsTotal")
    private int homeHitsTotal;
    
    /**
     * Kept as a String rather than a number, so ordering innings needs conversion by the caller;
     * compared as strings, the text 10 sorts before 9.
     */
    @JsonProperty("currentInning")
    private String currentInning;
    
    @JsonProperty("awayErrorsTotal")
    private int awayErrorsTotal;

    @JsonIgnore(true)
    @JsonProperty("playStatus")
    private String playStatus;

    public int getAwayHitsTotal() {
        return awayHitsTotal;
    }

    public void setAwayHitsTotal(int awayHitsTotal) {
        this.awayHitsTotal = awayHitsTotal;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getCurrentInningHalf() {
        return currentInningHalf;
    }


    public void setCurrentInningHalf(String currentInningHalf) {
        this.currentInningHalf = currentInningHalf;
    }


    public int getHomeErrorsTotal() {
        return homeErrorsTotal;
    }


    public void setHomeErrorsTotal(int homeErrorsTotal) {
        this.homeErrorsTotal = homeErrorsTotal;
    }

    public int getHomeScoreTotal() {
        return homeScoreTotal;
    }


    public void setHomeScoreTotal(int homeScoreTotal) {
        this.homeScoreTotal = homeScoreTotal;
    }

    public int getAwayScoreTotal() {
        return awayScoreTotal;
    }


    public void setAwayScoreTotal(int awayScoreTotal) {
        this.awayScoreTotal = awayScoreTotal;
    }


    public String getCurrentIntermission() {
        return currentIntermission;
    }


    public void setCurrentIntermission(String currentIntermission) {
        this.currentIntermission = currentIntermission;
    }


    public List<Innings> getInnings() {
        return innings;
    }


    public void setInnings(List<Innings> innings) {
        this.innings = innings;
    }


    public int getHomeHitsTotal() {
        return homeHitsTotal;
    }


    public void setHomeHitsTotal(int homeHitsTotal) {
        this.homeHitsTotal = homeHitsTotal;
    }


    public String getCurrentInning() {
        return currentInning;
    }


    public void setCurrentInning(String currentInning) {
        this.currentInning = currentInning;
    }


    public int getAwayErrorsTotal() {
        return awayErrorsTotal;
    }


    public void setAwayErrorsTotal(int awayErrorsTotal) {
        this.awayErrorsTotal = awayErrorsTotal;
    }
}
