/*
 * Top-level Jackson target for a current-season response: the update stamp stays as raw text and
 * the season entries are bound into a list of Seasons.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CurrentSeasonJsonBean
{
    @JsonProperty(value="lastUpdatedOn")
    private String lastUpdatedOn;
    
    /**
     * Stays null if the key is absent, so callers must check it before iterating.
     */
    private List<Seasons> seasons;
    
    public CurrentSeasonJsonBean()
    {
        
    }

    public String getLastUpdatedOn()
    {
        return lastUpdatedOn;
    }

    public List<Seasons> getSeasons()
    {
        return seasons;
    }

    public void setLastUpdatedOn(String lastUpdatedOn)
    {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setSeasons(List<Seasons> seasons)
    {
        this.seasons = seasons;
    }

    
}
