/*
 * Root object for a seasonal schedule response, holding the update stamp, shared references, the
 * games list and each team's bye weeks. Jackson binds the unannotated fields by the property names
 * their setters give, so the games key fills games and teamByeWeeks fills teamByeWeeks.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NflSeasonalAPIJsonBean {

    @JsonProperty("lastUpdatedOn")
    private String lastUpdatedOn;
    private References references;
    private List<Games> games;
    private List<TeamByeWeeks> teamByeWeeks;

    public String getLastUpdatedOn() { return lastUpdatedOn; }
    public References getReferences() { return references; }
    public List<Games> getGames() { return games; }
    public List<TeamByeWeeks> getTeamByeWeeks() { return teamByeWeeks; }
    public void setLastUpdatedOn(String lastUpdatedOn) { this.lastUpdatedOn = lastUpdatedOn; }
    public void setReferences(References references) { this.references = references; }
    public void setGames(List<Games> games) { this.games = games; }
    public void setTeamByeWeeks(List<TeamByeWeeks> teamByeWeeks) { this.teamByeWeeks = teamByeWeeks; }
}
