/*
 * Bye weeks of one team, bound from JSON. The team field carries only @JsonIgnore, so only
 * byeWeeks is filled and getTeam returns null unless setTeam is called; a team with several byes
 * lists several week numbers.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TeamByeWeeks {

    @JsonIgnore(true)
    private Team team;
    @JsonProperty("byeWeeks")
    private List<Integer> byeWeeks;

    public Team getTeam() {
        return team;
    }

    public List<Integer> getByeWeeks() {
        return byeWeeks;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public void setByeWeeks(List<Integer> byeWeeks) {
        this.byeWeeks = byeWeeks;
    }
}
