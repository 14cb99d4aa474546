package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The game that a set of lines is for, by its feed id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Game {

    @JsonProperty("id")
    private int id;

    public int getId() {
        return id;
    }
}
