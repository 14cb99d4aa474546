/*
 * Top-level bean for an odds response: a last-updated stamp, the list of game lines and the shared
 * references block. Nothing here is computed; it only stores and returns what the mapper or a
 * caller sets.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Represents a class to hold an MLB Game Odds JSON Object
 */
public class MlbOddsJsonBean {

    /**
     * Kept as raw text; no timestamp parsing happens here.
     */
    @JsonProperty("lastUpdatedOn")
    private String lastUpdatedOn;

    @JsonProperty("gameLines")
    private List<GameLines>gameLines;

    private References references;

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public List<GameLines> getGameLines() {
        return gameLines;
    }

    public References getReferences() {
        return references;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setGameLines(List<GameLines> gameLines) {
        this.gameLines = gameLines;
    }

    public void setReferences(References references) {
        this.references = references;
    }
}
