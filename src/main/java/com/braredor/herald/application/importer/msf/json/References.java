/*
 * Jackson binding target for a references block holding lists of teams, venues and games. Jackson
 * fills each list from its JSON key or the caller fills it through the setter. Each getter hands
 * back the stored list itself, with no copying or checks.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class References {

    @JsonProperty("teamReferences")
    private List<TeamReferences> teamReferences;

    /**
     * Venue entries use the VenueReferences type from the mlb.json package, not the one in this
     * package, so each entry's fields follow that class.
     */
    @JsonProperty("venueReferences")
    private List<com.braredor.herald.application.importer.msf.mlb.json.VenueReferences> venueReferences;
    @JsonIgnore(true)
    @JsonProperty("gameReferences")
    private List<GameReferences> gameReferences;

    public void setTeamReferences(List<TeamReferences> teamReferences) {
        this.teamReferences = teamReferences;
    }
     public List<TeamReferences> getTeamReferences() {
        return teamReferences;
    }

    public void setVenueReferences(List<com.braredor.herald.application.importer.msf.mlb.json.VenueReferences> venueReferences) {
        this.venueReferences = venueReferences;
    }
     public List<com.braredor.herald.application.importer.msf.mlb.json.VenueReferences> getVenueReferences() {
        return venueReferences;
    }

    public List<GameReferences> getGameReferences() {
        return gameReferences;
    }

    public void setGameReferences(List<GameReferences> gameReferences) {
        this.gameReferences = gameReferences;
    }
}
