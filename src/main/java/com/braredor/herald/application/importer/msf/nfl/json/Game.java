/*
 * Holds a schedule entry for one game: its id, start time, both team abbreviations and week
 * number, bound from JSON by Jackson through the setters.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Game {

    private int id;

    /**
     * The start time is kept as the raw text from the feed; nothing here parses it or checks it as
     * a time.
     */
    @JsonProperty("startTime")
    private String startTime;

    @JsonProperty("awayTeamAbbreviation")
    private String awayTeamAbbreviation;

    @JsonProperty("homeTeamAbbreviation")
    private String homeTeamAbbreviation;

    /**
     * Unlike the week in GameReferences, which is ignored, this week is bound from JSON and reads
     * 0 when the key is missing.
     */
    @JsonProperty("week")
    private int week;

    public int getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getAwayTeamAbbreviation() {
        return awayTeamAbbreviation;
    }

    public String getHomeTeamAbbreviation() {
        return homeTeamAbbreviation;
    }

    public int getWeek() {
        return week;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setAwayTeamAbbreviation(String awayTeamAbbreviation) {
        this.awayTeamAbbreviation = awayTeamAbbreviation;
    }

    public void setHomeTeamAbbreviation(String homeTeamAbbreviation) {
        this.homeTeamAbbreviation = homeTeamAbbreviation;
    }

    public void setWeek(int week) {
        this.week = week;
    }

}
