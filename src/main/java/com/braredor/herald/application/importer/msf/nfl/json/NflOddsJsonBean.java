/*
 * Root object for an odds response. Jackson fills lastUpdatedOn, the gameLines list and references
 * while binding, and callers read them back through the getters. A list stays null when its key is
 * absent.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NflOddsJsonBean {

    @JsonProperty("lastUpdatedOn")
    private String lastUpdatedOn;
    @JsonProperty("gameLines")
    private List<GameLines> gameLines;
    private References references;

    public String getLastUpdatedOn() { return lastUpdatedOn; }
    public List<GameLines> getGameLines() { return gameLines; }
    public References getReferences() { return references; }
    public void setLastUpdatedOn(String lastUpdatedOn) { this.lastUpdatedOn = lastUpdatedOn; }
    public void setGameLines(List<GameLines> gameLines) { this.gameLines = gameLines; }
    public void setReferences(References references) { this.references = references; }
}
