package com.braredor.game.contest.prize;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Where the contest payout-structure files are (YAML section payoutStructureData). */
public class ContestPrizeConfiguration {

    /** The URL of the folder that holds the files, ending in a slash. */
    @JsonProperty
    private String baseUrl;

    public String constructPayoutStructureFileUrl(String fileName) {
        return baseUrl + fileName + ".json";
    }
}
