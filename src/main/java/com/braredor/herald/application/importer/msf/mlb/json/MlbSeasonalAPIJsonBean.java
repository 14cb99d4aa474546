/*
 * Top-level bean for a season response. It holds the list of games, each pairing a schedule with a
 * score, the same References type the odds bean uses, and a last-updated stamp.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Represents a class to hold an MLB API JSON Object
 */
public class MlbSeasonalAPIJsonBean {

    private References references;
    /**
     * Stays null if it is never set, so callers should check before iterating.
     */
    private List<Games> games;
    @JsonProperty("lastUpdatedOn")
    private String lastUpdatedOn;

    public void setReferences(References references) {
        this.references = references;
    }
    public References getReferences() {
        return this.references;
    }

    public void setGames(List<Games> games){
        this.games = games;
    }
    public List<Games> getGames(){
        return this.games;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }
}
