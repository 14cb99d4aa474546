package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The home team of a game. The feed gives its id and abbreviation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeTeam {

    @JsonProperty("id")
    private Long id;

    @JsonProperty("abbreviation")
    private String abbreviation;

    public Long getId() {
        return id;
    }

    public String getAbbreviation() {
        return abbreviation;
    }
}
