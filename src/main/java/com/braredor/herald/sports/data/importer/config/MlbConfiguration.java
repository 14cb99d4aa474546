/*
 * Holds the game line rules under the mlb key of SportsDataImporterConfiguration. The field is
 * public, so code can set it without the setter.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MlbConfiguration {

    @JsonProperty
    public GameLineRulesConfig gameLineRules;

    public GameLineRulesConfig getGameLineRules() {
        return gameLineRules;
    }

    public void setGameLineRules(GameLineRulesConfig gameLineRules) {
        this.gameLineRules = gameLineRules;
    }

}
