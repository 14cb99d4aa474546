/*
 * Describes one game's schedule entry: its id, teams, venue, start, original start and end times,
 * status fields, attendance, officials, broadcasters and weather. It carries the same fields as
 * GameReferences, and the seasonal bean reaches it through each Games entry. All times and
 * statuses stay as text from the JSON. Each accessor only stores or returns its field, with no
 * check or conversion.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Schedule {

    /**
     * Carries no annotation, so it binds through its field and the venue accessors.
     */
    private Venue venue;
    @JsonProperty("awayTeam")
    private AwayTeam awayTeam;
    @JsonProperty("venueAllegiance")
    private String venueAllegiance;
    @JsonProperty("originalStartTime")
    private String originalStartTime;
    /**
     * Shared by reference like the other lists here: the getter returns the very list the setter
     * was given.
     */
    private List<String> broadcasters;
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
     * Primitive, so a missing id reads 0 and cannot be told apart from a real id of 0.
     */
    private int id;


    /**
     * Kept apart from scheduleStatus; the two are separate fields and neither is derived from the
     * other.
     */
    @JsonProperty("playedStatus")
    private String playedStatus;
    /**
     * A missing attendance reads 0, the same as a reported attendance of zero.
     */
    private int attendance;

    public Venue getVenue(){
        return this.venue;
    }
    public void setVenue(Venue venue){
        this.venue = venue;
    }
    public AwayTeam getAwayTeam(){
        return this.awayTeam;
    }
    public void setAwayTeam(AwayTeam awayTeam){
        this.awayTeam = awayTeam;
    }
    public String getVenueAllegiance(){
        return this.venueAllegiance;
    }
    public void setVenueAllegiance(String venueAllegiance){
        this.venueAllegiance = venueAllegiance;
    }
    public String getOriginalStartTime(){
        return this.originalStartTime;
    }
    public void setOriginalStartTime(String originalStartTime){
        this.originalStartTime = originalStartTime;
    }
    public List<String> getBroadcasters(){
        return this.broadcasters;
    }
    public void setBroadcasters(List<String> broadcasters){
        this.broadcasters = broadcasters;
    }
    public String getEndedTime(){
        return this.endedTime;
    }
    public void setEndedTime(String endedTime){
        this.endedTime = endedTime;
    }
    public String getDelayedOrPostponedReason(){
        return this.delayedOrPostponedReason;
    }
    public void setDelayedOrPostponedReason(String delayedOrPostponedReason){
        this.delayedOrPostponedReason = delayedOrPostponedReason;
    }
    public List<Officials> getOfficials(){
        return this.officials;
    }
    public void setOfficials(List<Officials> officials){
        this.officials = officials;
    }
    public Weather getWeather(){
        return this.weather;
    }
    public void setWeather(Weather weather){
        this.weather = weather;
    }
    public HomeTeam getHomeTeam(){
        return this.homeTeam;
    }
    /**
     * The lower-case parameter has no effect on binding; the setter name still matches homeTeam.
     */
    public void setHomeTeam(HomeTeam hometeam){
        this.homeTeam = hometeam;
    }
    public String getScheduleStatus(){

        return this.scheduleStatus;
    }
    public void setScheduleStatus(String scheduleStatus){
        this.scheduleStatus = scheduleStatus;
    }
    public String getStartTime(){
        return this.startTime;
    }
    public void setStartTime(String startTime){
        this.startTime = startTime;
    }
    public int getId(){
        return this.id;
    }
    public void setId(int id){
        this.id = id;
    }
    public String getPlayedStatus(){
        return this.playedStatus;
    }
    public void setPlayedStatus(String playedStatus){
        this.playedStatus = playedStatus;
    }
    public int getAttendance(){
        return this.attendance;
    }
    public void setAttendance(int attendance){
        this.attendance = attendance;
    }

}
