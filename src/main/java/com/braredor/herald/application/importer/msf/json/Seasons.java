/*
 * Describes one season as read from JSON: its name, slug, date range, interval label and notes,
 * plus lists of supported team and player statistics. Jackson binds the named string fields. The
 * two statistic lists are marked ignored and are filled only through their setters. Every accessor
 * stores or returns the value exactly as given.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Seasons {

    @JsonProperty("name")
    private String name;
    @JsonProperty("slug")
    private String slug;
    /**
     * Start and end dates stay strings, so parsing them, and checking that one falls before the
     * other, are left to callers.
     */
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("endDate")
    private String endDate;
    /**
     * The interval is a plain string label; no set of allowed values is enforced when binding.
     */
    @JsonProperty("seasonInterval")
    private String seasonInterval;
    @JsonIgnore(true)
    private List<SupportedTeamStats> supportedTeamStats;
    @JsonIgnore(true)
    private List<SupportedPlayerStats> supportedPlayerStats;
    @JsonProperty("notes")
    private String notes;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSeasonInterval() {
        return seasonInterval;
    }

    public List<SupportedTeamStats> getSupportedTeamStats() {
        return supportedTeamStats;
    }

    public List<SupportedPlayerStats> getSupportedPlayerStats() {
        return supportedPlayerStats;
    }

    public String getNotes() {
        return notes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSeasonInterval(String seasonInterval) {
        this.seasonInterval = seasonInterval;
    }

    public void setSupportedTeamStats(List<SupportedTeamStats> supportedTeamStats) {
        this.supportedTeamStats = supportedTeamStats;
    }
    public void setSupportedPlayerStats(List<SupportedPlayerStats> supportedPlayerStats) {
        this.supportedPlayerStats = supportedPlayerStats;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
}
