/*
 * Binds the full record of one referenced game: times, both teams, venue, status strings,
 * attendance, officials, broadcasters and weather. Jackson fills every field from JSON through the
 * setters except week, which is excluded from binding and can only be set by code. Time and status
 * values are kept as raw strings, so any parsing or comparison happens in callers.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GameReferences
{
    /**
     * Not annotated; Jackson maps it through getId and setId under the key id, and a missing key
     * leaves 0.
     */
    private int id;
    
    @JsonProperty(value="startTime")
    private String startTime;
    
    /**
     * Null whenever the JSON omits this key or sends null for it.
     */
    @JsonProperty(value="endedTime")
    private String endedTime;
    
    @JsonProperty(value="awayTeam")
    private AwayTeam awayTeam;
    
    @JsonProperty(value="homeTeam")
    private HomeTeam homeTeam; 
    
    /**
     * Bound through getVenue and setVenue; the other unannotated fields below use the same
     * accessor-based mapping.
     */
    private Venue venue;
    
    @JsonProperty(value="venueAllegiance")
    private String venueAllegiance;
    
    @JsonProperty(value="scheduleStatus")
    private String scheduleStatus;
    
    /**
     * Stored separately from startTime, and both are kept exactly as received.
     */
    @JsonProperty(value="originalStartTime")
    private String originalStartTime;
    
    @JsonProperty(value="delayedOrPostponedReason")
    private String delayedOrPostponedReason;
    
    @JsonProperty(value="playedStatus")
    private String playedStatus;
    
    /**
     * Primitive, so a missing attendance reads as 0 and cannot be told apart from a real count of
     * zero.
     */
    private int attendance;
    
    /**
     * Both lists stay null, not empty, when their keys are missing.
     */
    private List<Officials> officials;
    
    private List<String> broadcasters;
    
    private Weather weather;
    
    /**
     * Ignored by Jackson for both reading and writing, so any week in the JSON is dropped and the
     * value stays 0 until setWeek is called.
     */
    @JsonIgnore(value=true)
    private int week;
    
    public GameReferences()
    {
        
    }

    public int getId()
    {
        return id;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public String getEndedTime()
    {
        return endedTime;
    }

    public AwayTeam getAwayTeam()
    {
        return awayTeam;
    }

    public HomeTeam getHomeTeam()
    {
        return homeTeam;
    }

    public Venue getVenue()
    {
        return venue;
    }

    public String getVenueAllegiance()
    {
        return venueAllegiance;
    }

    public String getScheduleStatus()
    {
        return scheduleStatus;
    }

    public String getOriginalStartTime()
    {
        return originalStartTime;
    }

    public String getDelayedOrPostponedReason()
    {
        return delayedOrPostponedReason;
    }

    public String getPlayedStatus()
    {
        return playedStatus;
    }

    public int getAttendance()
    {
        return attendance;
    }

    public List<Officials> getOfficials()
    {
        return officials;
    }

    public List<String> getBroadcasters()
    {
        return broadcasters;
    }

    public Weather getWeather()
    {
        return weather;
    }

    /**
     * Returns 0 unless code has called setWeek, because deserialization never sets it.
     */
    public int getWeek()
    {
        return week;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public void setEndedTime(String endedTime)
    {
        this.endedTime = endedTime;
    }

    public void setAwayTeam(AwayTeam awayTeam)
    {
        this.awayTeam = awayTeam;
    }

    public void setHomeTeam(HomeTeam homeTeam)
    {
        this.homeTeam = homeTeam;
    }

    public void setVenue(Venue venue)
    {
        this.venue = venue;
    }

    public void setVenueAllegiance(String venueAllegiance)
    {
        this.venueAllegiance = venueAllegiance;
    }

    public void setScheduleStatus(String scheduleStatus)
    {
        this.scheduleStatus = scheduleStatus;
    }

    public void setOriginalStartTime(String originalStartTime)
    {
        this.originalStartTime = originalStartTime;
    }

    public void setDelayedOrPostponedReason(String delayedOrPostponedReason)
    {
        this.delayedOrPostponedReason = delayedOrPostponedReason;
    }

    public void setPlayedStatus(String playedStatus)
    {
        this.playedStatus = playedStatus;
    }

    public void setAttendance(int attendance)
    {
        this.attendance = attendance;
    }

    public void setOfficials(List<Officials> officials)
    {
        this.officials = officials;
    }

    public void setBroadcasters(List<String> broadcasters)
    {
        this.broadcasters = broadcasters;
    }

    public void setWeather(Weather weather)
    {
        this.weather = weather;
    }

    /**
     * The only way week gets a value; call it after deserializing, because Jackson will not fill
     * it.
     */
    public void setWeek(int week)
    {
        this.week = week;
    }


}
