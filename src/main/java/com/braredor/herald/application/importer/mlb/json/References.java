/*
 * Holds the reference lists of a parsed game-data response, which a Jackson 1.x (codehaus) mapper
 * fills from the JSON keys named in the annotations: a list of TeamReferences entries, a list of
 * VenueReferences entries and a list of game references, each kept exactly as parsed.
 */
package com.braredor.herald.application.Importer.mlb.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class References {
	
    /**
     * A JSON array becomes a list here; a missing key leaves the field null while an empty array
     * gives an empty list, so callers should check for both.
     */
    @JsonProperty("teamReferences")
    private List<TeamReferences> teamReferences;
    
    @JsonProperty("venueReferences")
    private List<VenueReferences> venueReferences;

    @JsonIgnore(true)
    @JsonProperty("gameReferences")
    private List<GameReferences> gameReferences;

    public void setTeamreferences(List<TeamReferences> teamreferences) {
        this.teamReferences = teamreferences;
    }
    
    public List<TeamReferences> getTeamReferences(){
    	return teamReferences;
    }
    
    public void setVenueReferences(List<VenueReferences> venuereferences) {
        this.venueReferences = venuereferences;
    }
    
    public List<VenueReferences> getVenueReferences(){
    	return venueReferences;
    }

	public List<GameReferences> getGameReferences() {
		return gameReferences;
	}

	public void setGameReferences(List<GameReferences> gameReferences) {
		this.gameReferences = gameReferences;
	}
    
    
}
