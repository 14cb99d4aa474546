package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The betting lines of one game, by source (the feed side; custom.json.GameLines is the output).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GameLines {

    @JsonProperty("game")
    private Game game;

    @JsonProperty("lines")
    private List<Lines> lines;

    public Game getGame() {
        return game;
    }

    public List<Lines> getLines() {
        return lines;
    }
}
