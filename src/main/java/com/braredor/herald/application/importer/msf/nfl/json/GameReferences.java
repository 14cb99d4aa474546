/*
 * Holds the full record of one game as Jackson reads it from JSON: id and times, both teams, venue
 * and venue allegiance, schedule and played status, any delay or postponement reason, attendance,
 * officials, broadcasters and weather. Each property is set through its public setter, and the
 * nested AwayTeam, HomeTeam, Venue, Officials and Weather values come from the same binding. Week
 * is the one field left out of it.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GameReferences {

    private int id;

    /**
     * Times are stored as the feed's text and callers parse them; endedTime stays null when the
     * JSON has no end time.
     */
    @JsonProperty("startTime")
    private String startTime;

    @JsonProperty("endedTime")
    private String endedTime;

    @JsonProperty("awayTeam")
    private AwayTeam awayTeam;

    @JsonProperty("homeTeam")
    private HomeTeam homeTeam;

    private Venue venue;

    @JsonProperty("venueAllegiance")
    private String venueAllegiance;

    @JsonProperty("scheduleStatus")
    private String scheduleStatus;

    /**
     * This is kept beside startTime as separate text, so callers can read both values; nothing
     * here compares them.
     */
    @JsonProperty("originalStartTime")
    private String originalStartTime;

    @JsonProperty("delayedOrPostponedReason")
    private String delayedOrPostponedReason;

    @JsonProperty("playedStatus")
    private String playedStatus;

    /**
     * Attendance is a primitive int, so a missing or null value reads as 0, the same as a reported
     * attendance of 0.
     */
    private int attendance;

    /**
     * Both lists stay null when their keys are absent; broadcasters holds plain strings rather
     * than objects.
     */
    private List<Officials> officials;

    private List<String> broadcasters;

    private Weather weather;

    /**
     * Jackson ignores this field, so JSON never fills it and it is not written out; it stays 0
     * until code calls setWeek, and getWeek returns that value.
     */
    @JsonIgnore(value = true)
    private int week;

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


    public int getWeek() {
        return week;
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

    public void setWeek(int week) {
        this.week = week;
    }

}
