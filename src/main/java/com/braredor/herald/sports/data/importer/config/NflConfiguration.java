/*
 * Holds the game line rules under the nfl key of SportsDataImporterConfiguration. The rules are
 * null when the key is missing.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NflConfiguration {

    @JsonProperty
    private GameLineRulesConfig gameLineRules;

    public GameLineRulesConfig getGameLineRules() {
        return gameLineRules;
    }

    public void setGameLineRules(GameLineRulesConfig gameLineRules) {
        this.gameLineRules = gameLineRules;
    }
}
