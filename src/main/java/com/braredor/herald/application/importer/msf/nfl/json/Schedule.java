/*
 * Schedule details for one game: who plays, where, when, and its status. Times and statuses are
 * kept as the raw JSON strings, so any parsing or comparison happens in the code that reads this
 * object. Nested objects such as venue, weather and the two teams are bound from their own JSON
 * objects.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Schedule {

    /**
     * Unannotated fields such as venue, broadcasters, officials, weather and id bind by the names
     * their setters give, so the JSON keys must be spelled the same way to be picked up.
     */
    private Venue venue;
    @JsonProperty("awayTeam")
    private AwayTeam awayTeam;
    @JsonProperty("venueAllegiance")
    private String venueAllegiance;
    /**
     * Kept apart from startTime, so both the first and the current start times survive binding.
     */
    @JsonProperty("originalStartTime")
    private String originalStartTime;
    /**
     * Broadcasters arrive as a plain list of strings in JSON order and stay null, not empty, when
     * the key is missing.
     */
    private List<String> broadcasters;
    /**
     * Stays null when the key is absent or null, so readers need a null check before parsing it.
     */
    @JsonProperty("endedTime")
    private String endedTime;
    @JsonProperty("delayedOrPostponedReason")
    private String delayedOrPostponedReason;
    private List<Officials> officials;
    private Weather weather;
    @JsonProperty("homeTeam")
    private HomeTeam homeTeam;
    @JsonProperty("scheduleStatus")
    private String scheduleStatus;
    @JsonProperty("startTime")
    private String startTime;
    /**
     * A boxed Long, so a missing id shows as null rather than 0.
     */
    private Long id;
    @JsonProperty("playedStatus")
    private String playedStatus;
    /**
     * Primitive int: an absent key and a JSON null both leave 0, so a 0 here cannot tell a missing
     * attendance from a real count of zero.
     */
    @JsonProperty("attendance")
    private int attendance;
    /**
     * Also a primitive, so a missing week reads as 0, and the caller must tell that apart from a
     * real week number.
     */
    @JsonProperty("week")
    private int week;

    public Venue getVenue() {
        return venue;
    }
    public AwayTeam getAwayTeam() {
        return awayTeam;
    }
    public String getVenueAllegiance() {
        return venueAllegiance;
    }
    public String getOriginalStartTime() { return originalStartTime; }
    public List<String> getBroadcasters() {
        return broadcasters;
    }
    public String getEndedTime() {
        return endedTime;
    }
    public String getDelayedOrPostponedReason() {
        return delayedOrPostponedReason;
    }
    public List<Officials> getOfficials() {
        return officials;
    }
    public Weather getWeather() {
        return weather;
    }
    public HomeTeam getHomeTeam() {
        return homeTeam;
    }
    public String getScheduleStatus() {
        return scheduleStatus;
    }
    public String getStartTime() {
        return startTime;
    }
    public Long getId() {
        return id;
    }
    public String getPlayedStatus() { return playedStatus; }
    public int getAttendance() { return attendance; }
    public int getWeek() { return week; }
    public void setVenue(Venue venue) { this.venue = venue; }
    public void setAwayTeam(AwayTeam awayTeam) { this.awayTeam = awayTeam; }
    public void setVenueAllegiance(String venueAllegiance) { this.venueAllegiance = venueAllegiance; }
    public void setOriginalStartTime(String originalStartTime) { this.originalStartTime = originalStartTime; }
    public void setBroadcasters(List<String> broadcasters) {
        this.broadcasters = broadcasters;
    }
    public void setEndedTime(String endedTime) { this.endedTime = endedTime; }
    public void setDelayedOrPostponedReason(String delayedOrPostponedReason) { this.delayedOrPostponedReason = delayedOrPostponedReason; }
    public void setOfficials(List<Officials> officials) { this.officials = officials; }
    public void setWeather(Weather weather) { this.weather = weather; }
    public void setHomeTeam(HomeTeam homeTeam) {
        this.homeTeam = homeTeam;
    }
    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public void setId(Long id) { this.id = id; }
    public void setPlayedStatus(String playedStatus) { this.playedStatus = playedStatus; }
    public void setAttendance(int attendance) { this.attendance = attendance; }
    public void setWeek(int week) { this.week = week; }
}
