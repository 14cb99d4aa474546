/*
 * Top-level Jackson target for a game-schedule response: the update stamp, a References block, the
 * list of Games entries and a list of team bye weeks. Only lastUpdatedOn carries an annotation;
 * the other three are mapped through their getter and setter names.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GameScheduleAPIJsonBean
{
    @JsonProperty(value="lastUpdatedOn") 
    private String lastUpdatedOn;
    
    private References references;
    
    /**
     * Each Games entry pairs a Schedule with a Score; the list is null if the key is absent.
     */
    private List<Games> games;
    
    private List<TeamByeWeeks> teamByeWeeks;
    
    public GameScheduleAPIJsonBean()
    {
        
    }

    public String getLastUpdatedOn()
    {
        return lastUpdatedOn;
    }

    public References getReferences()
    {
        return references;
    }

    public List<Games> getGames()
    {
        return games;
    }

    public List<TeamByeWeeks> getTeamByeWeeks()
    {
        return teamByeWeeks;
    }

    public void setLastUpdatedOn(String lastUpdatedOn)
    {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setReferences(References references)
    {
        this.references = references;
    }

    public void setGames(List<Games> games)
    {
        this.games = games;
    }

    public void setTeamByeWeeks(List<TeamByeWeeks> teamByeWeeks)
    {
        this.teamByeWeeks = teamByeWeeks;
    }

    

}
