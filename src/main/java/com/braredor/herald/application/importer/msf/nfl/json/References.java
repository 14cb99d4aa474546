/*
 * Lookup lists that accompany a response: team details and venue details. The venue details reuse
 * the VenueReferences type from the mlb json package, so both leagues bind venue entries into one
 * class.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.braredor.herald.application.importer.msf.mlb.json.VenueReferences;

import java.util.List;

public class References {

    @JsonProperty("teamReferences")
    private List<TeamReferences> teamReferences;
    @JsonProperty("venueReferences")
    private List<VenueReferences> venueReferences;
    @JsonIgnore(true)
    @JsonProperty("gameReferences")
    private List<GameReferences> gameReferences;

    /**
     * Jackson binds the teamReferences key through the annotated field, because this setter's name
     * yields the different property name teamreferences.
     */
    public void setTeamreferences(List<TeamReferences> teamreferences) {
        this.teamReferences = teamreferences;
    }
    public List<TeamReferences> getTeamReferences() { return teamReferences; }
    public void setVenueReferences(List<VenueReferences> venuereferences) { this.venueReferences = venuereferences; }
    public List<VenueReferences> getVenueReferences() {
        return venueReferences;
    }
    public List<GameReferences> getGameReferences() { return gameReferences; }
    public void setGameReferences(List<GameReferences> gameReferences) { this.gameReferences = gameReferences; }
}
