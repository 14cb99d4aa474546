/*
 * Holds one scheduled game as read from JSON by a Jackson 1.x mapper: the teams, venue, officials
 * and weather sit in nested objects, while times, statuses and the postponement reason stay as raw
 * strings with no parsing or checking here. Fields without an annotation bind through their getter
 * and setter, whose names match the JSON keys.
 */
package com.braredor.herald.application.Importer.mlb.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Schedule {

    private Venue venue;
    
    @JsonProperty("awayTeam")
    private AwayTeam awayTeam;
    
    @JsonProperty("venueAllegiance")
    private String venueAllegiance;
    
    /**
     * Start times are kept as the strings sent, so comparing originalStartTime with startTime, for
     * example, needs parsing by the caller.
     */
    @JsonProperty("originalStartTime")
    private String originalStartTime;
    
    private List<String> broadcasters;
    
    /**
     * Null whenever the key is absent or null in the JSON.
     */
    @JsonProperty("endedTime")
    private String endedTime;
    
    @JsonProperty("delayedOrPostponedReason")
    private String delayedOrPostponedReason;
    
    private List<Officials> officials;
    
    private Weather weather;
    
    @JsonProperty("homeTeam")
    private HomeTeam homeTeam;
    
    /**
     * Status strings are copied verbatim; no set of allowed values is checked here.
     */
    @JsonProperty("scheduleStatus")
    private String scheduleStatus;
    
    @JsonProperty("startTime")
    private String startTime;
    
    /**
     * Primitive int, so a missing id key leaves 0, which cannot be told apart from a real id of 0.
     */
    private int id;
    
    @JsonProperty("playedStatus")
    private String playedStatus;
    
    /**
     * Also a primitive int, so an absent attendance reads as 0 rather than null.
     */
    private int attendance;    

	public Venue getVenue() {
		return venue;
	}

	public void setVenue(Venue venue) {
		this.venue = venue;
	}

	public AwayTeam getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(AwayTeam awayTeam) {
		this.awayTeam = awayTeam;
	}

	public String getVenueAllegiance() {
		return venueAllegiance;
	}

	public void setVenueAllegiance(String venueAllegiance) {
		this.venueAllegiance = venueAllegiance;
	}

	public String getOriginalStartTime() {
		return originalStartTime;
	}

	public void setOriginalStartTime(String originalStartTime) {
		this.originalStartTime = originalStartTime;
	}

	public List<String> getBroadcasters() {
		return broadcasters;
	}

	public void setBroadcasters(List<String> broadcasters) {
		this.broadcasters = broadcasters;
	}

	public String getEndedTime() {
		return endedTime;
	}

	public void setEndedTime(String endedTime) {
		this.endedTime = endedTime;
	}

	public String getDelayedOrPostponedReason() {
		return delayedOrPostponedReason;
	}

	public void setDelayedOrPostponedReason(String delayedOrPostponedReason) {
		this.delayedOrPostponedReason = delayedOrPostponedReason;
	}

	public List<Officials> getOfficials() {
		return officials;
	}

	public void setOfficials(List<Officials> officials) {
		this.officials = officials;
	}

	public Weather getWeather() {
		return weather;
	}

	public void setWeather(Weather weather) {
		this.weather = weather;
	}

	public HomeTeam getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(HomeTeam hometeam) {
		this.homeTeam = hometeam;
	}

	public String getScheduleStatus() {
		return scheduleStatus;
	}

	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlayedStatus() {
		return playedStatus;
	}

	public void setPlayedStatus(String playedStatus) {
		this.playedStatus = playedStatus;
	}

	public int getAttendance() {
		return attendance;
	}

	public void setAttendance(int attendance) {
		this.attendance = attendance;
	}

}
