/*
 * Holds one game's score snapshot as Jackson reads it from JSON: run, hit and error totals for
 * each side, the current inning and its half, any intermission, and the list of per-inning
 * entries. Jackson fills each private field through its public setter by matching JSON keys to
 * property names, and readers get the values back through the getters. Nothing here computes or
 * checks a total; every value is taken as the feed sends it.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Score {

    /**
     * The totals are primitive ints, so a key missing from the JSON or sent as null leaves the
     * value at 0, and a reader cannot tell "zero hits" apart from "not sent".
     */
    @JsonProperty("awayHitsTotal")
    private int awayHitsTotal;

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
     * This field has no annotation, but Jackson still binds the JSON key "innings" through
     * setInnings and getInnings; it stays null when the key is absent.
     */
    private List<Innings> innings;

    @JsonProperty("homeHitsTotal")
    private int homeHitsTotal;

    /**
     * This is a boxed Integer, unlike the totals, so an absent or null inning stays null instead
     * of reading as inning 0.
     */
    @JsonProperty("currentInning")
    private Integer currentInning;

    @JsonProperty("awayErrorsTotal")
    private int awayErrorsTotal;

    /**
     * This field is marked ignored, so Jackson neither fills nor writes the property; it stays
     * null unless code calls setPlayStatus directly.
     */
    @JsonProperty("playStatus")
    @JsonIgnore(value = true)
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

    public Integer getCurrentInning() {
        return currentInning;
    }

    public void setCurrentInning(Integer currentInning) {
        this.currentInning = currentInning;
    }

    public int getAwayErrorsTotal() {
        return awayErrorsTotal;
    }

    public void setAwayErrorsTotal(int awayErrorsTotal) {
        this.awayErrorsTotal = awayErrorsTotal;
    }

}
