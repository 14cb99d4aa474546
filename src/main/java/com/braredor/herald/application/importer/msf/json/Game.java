/*
 * Binds one game entry: an integer id, a raw start-time string, the two team abbreviations and a
 * week number. No constructor is declared, so Jackson uses the implicit no-argument one and then
 * calls the setters.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Game
{
    /**
     * Primitive, so a missing id becomes 0.
     */
    private int id;
    
    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @JsonProperty(value="startTime")
    private String startTime;
    
    @JsonProperty(value="awayTeamAbbreviation")
    private String awayTeamAbbreviation;
    
    @JsonProperty(value="homeTeamAbbreviation")
    private String homeTeamAbbreviation;
    
    /**
     * Also 0 when absent, which cannot be told apart from a real week 0.
     */
    @JsonProperty(value="week")
    private int week;

    public int getId()
    {
        return id;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public String getAwayTeamAbbreviation()
    {
        return awayTeamAbbreviation;
    }

    public String getHomeTeamAbbreviation()
    {
        return homeTeamAbbreviation;
    }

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

    public void setAwayTeamAbbreviation(String awayTeamAbbreviation)
    {
        this.awayTeamAbbreviation = awayTeamAbbreviation;
    }

    public void setHomeTeamAbbreviation(String homeTeamAbbreviation)
    {
        this.homeTeamAbbreviation = homeTeamAbbreviation;
    }

    public void setWeek(int week)
    {
        this.week = week;
    }

    
}
