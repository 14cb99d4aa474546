/*
 * Describes one game as listed in References: its id, timing, teams, venue, status fields,
 * attendance, officials, broadcasters and weather. It has the same fifteen fields that Schedule
 * carries, so code reading a game from either place sees the same shape. Every time value stays as
 * the raw text from the JSON and is never parsed here. The accessors only store and return what
 * they are given.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GameReferences {

    /**
     * Primitive, so a game without an id reads 0, which cannot be told apart from an actual id of
     * 0.
     */
    private int id;

    /**
     * Kept as text; callers that need an instant must parse it themselves.
     */
    @JsonProperty("startTime")
    private String startTime;

    @JsonProperty("endedTime")
    private String endedTime;

    @JsonProperty("awayTeam")
    private AwayTeam awayTeam;

    @JsonProperty("homeTeam")
    private HomeTeam homeTeam;

    /**
     * Carries no annotation, so it binds through its field and the venue accessors.
     */
    private Venue venue;

    @JsonProperty("venueAllegiance")
    private String venueAllegiance;

    @JsonProperty("scheduleStatus")
    private String scheduleStatus;

    @JsonProperty("originalStartTime")
    private String originalStartTime;

    @JsonProperty("delayedOrPostponedReason")
    private String delayedOrPostponedReason;

    @JsonProperty("playedStatus")
    private String playedStatus;

    /**
     * Primitive like id, so a missing attendance and a reported attendance of zero both read 0.
     */
    private int attendance;

    /**
     * Lists are held by reference: each getter hands back the very list its setter stored, so
     * changes made through either side are shared.
     */
    private List<Officials> officials;

    private List<String> broadcasters;

    private Weather weather;

    public int getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndedTime() {
        return endedTime;
    }

    public AwayTeam getAwayTeam() {
        return awayTeam;
    }

    public HomeTeam getHomeTeam() {
        return homeTeam;
    }

    public Venue getVenue() {
        return venue;
    }

    public String getVenueAllegiance() {
        return venueAllegiance;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public String getOriginalStartTime() {
        return originalStartTime;
    }

    public String getDelayedOrPostponedReason() {
        return delayedOrPostponedReason;
    }

    public String getPlayedStatus() {
        return playedStatus;
    }

    public int getAttendance() {
        return attendance;
    }

    public List<Officials> getOfficials() {
        return officials;
    }

    public List<String> getBroadcasters() {
        return broadcasters;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndedTime(String endedTime) {
        this.endedTime = endedTime;
    }

    public void setAwayTeam(AwayTeam awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setHomeTeam(HomeTeam homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public void setVenueAllegiance(String venueAllegiance) {
        this.venueAllegiance = venueAllegiance;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public void setOriginalStartTime(String originalStartTime) {
        this.originalStartTime = originalStartTime;
    }

    public void setDelayedOrPostponedReason(String delayedOrPostponedReason) {
        this.delayedOrPostponedReason = delayedOrPostponedReason;
    }

    public void setPlayedStatus(String playedStatus) {
        this.playedStatus = playedStatus;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public void setOfficials(List<Officials> officials) {
        this.officials = officials;
    }

    public void setBroadcasters(List<String> broadcasters) {
        this.broadcasters = broadcasters;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }
}
