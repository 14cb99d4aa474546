/*
 * Pairs a team with the list of week numbers in which it has a bye, as bound from JSON.
 */
package com.braredor.herald.application.importer.msf.json;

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
