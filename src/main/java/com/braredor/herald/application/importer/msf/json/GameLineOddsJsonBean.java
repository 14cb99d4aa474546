/*
 * Top-level Jackson target for a game-line odds response: an update stamp, a list of GameLines
 * entries and a References block. Each field's annotation names its JSON key, and Jackson fills
 * the fields through the setters after the no-argument constructor.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GameLineOddsJsonBean
{
    @JsonProperty(value="lastUpdatedOn")
    private String lastUpdatedOn;
    
    @JsonProperty(value="gameLines")
    private List<GameLines> gameLines;
    
    /**
     * Null when the response has no references key.
     */
    @JsonProperty(value="references")
    private References references;
    
    public GameLineOddsJsonBean()
    {
        
    }

    public String getLastUpdatedOn()
    {
        return lastUpdatedOn;
    }

    public List<GameLines> getGameLines()
    {
        return gameLines;
    }

    public References getReferences()
    {
        return references;
    }

    public void setLastUpdatedOn(String lastUpdatedOn)
    {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setGameLines(List<GameLines> gameLines)
    {
        this.gameLines = gameLines;
    }

    public void setReferences(References references)
    {
        this.references = references;
    }

}
