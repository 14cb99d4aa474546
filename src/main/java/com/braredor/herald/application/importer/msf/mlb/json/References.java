/*
 * Holds the lookup lists that a response carries beside its main data: teams, venues and games.
 * Both top-level beans hold one of these.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class References {

    @JsonProperty("teamReferences")
    private List<TeamReferences>teamReferences;
    @JsonProperty("venueReferences")
    private List<VenueReferences>venueReferences;
    @JsonIgnore(value=true)
    @JsonProperty("gameReferences")
    private List<GameReferences> gameReferences;


    /**
     * The field's JSON annotation, not this setter's lower-case spelling, is what ties the field
     * to the teamReferences name.
     */
    public void setTeamreferences(List<TeamReferences> teamreferences) {
        this.teamReferences = teamreferences;
    }
    public List<TeamReferences> getTeamReferences() {
        return teamReferences;
    }
    public void setVenueReferences(List<VenueReferences> venuereferences) {
        this.venueReferences = venuereferences;
    }
    public List<VenueReferences> getVenueReferences() {
        return venueReferences;
    }
    /**
     * Returns the list as it was set, or null when none was; the list is shared with the caller,
     * not copied.
     */
    public List<GameReferences> getGameReferences() {
        return gameReferences;
    }
    public void setGameReferences(List<GameReferences> gameReferences) {
        this.gameReferences = gameReferences;
    }

}
