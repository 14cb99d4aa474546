/*
 * Holds the details of one referenced game: its times, teams, venue, status, attendance,
 * officials, broadcasters and weather. Every value is stored as read, with no parsing or checks.
 */
package com.braredor.herald.application.Importer.mlb.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class GameReferences {

	/**
	 * A primitive int, so a game without an id reads 0.
	 */
	private int id;
	/**
	 * All of the time fields are kept as raw text; nothing in this class parses or compares them.
	 */
	@JsonProperty("startTime")
	private String startTime;

	@JsonProperty("endedTime")
	private String endedTime;

	@JsonProperty("awayTeam")
	private AwayTeam awayTeam;

	/**
	 * The team, venue and weather members are nested objects, and each one is null when absent.
	 */
	@JsonProperty("homeTeam")
	private HomeTeam homeTeam;

	private Venue venue;

	@JsonProperty("venueAllegiance")
	private String venueAllegiance;

	@JsonProperty("scheduleStatus")
	private String scheduleStatus;

	/**
	 * Held beside startTime, so a rescheduled game can carry both its current and its original
	 * start.
	 */
	@JsonProperty("originalStartTime")
	private String originalStartTime;

	/**
	 * Stays null unless the feed supplies a reason.
	 */
	@JsonProperty("delayedOrPostponedReason")
	private String delayedOrPostponedReason;

	@JsonProperty("playedStatus")
	private String playedStatus;

	/**
	 * A primitive int, so an unreported attendance reads 0, the same value as an empty stadium.
	 */
	private int attendance;

	/**
	 * The officials and broadcasters lists are null when absent, not empty, so callers must check
	 * for null before iterating.
	 */
	private List<Officials> officials;

	/**
	 * Broadcasters are kept as plain strings, with no nested structure.
	 */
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
