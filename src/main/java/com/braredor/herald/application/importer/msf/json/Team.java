/*
 * Minimal team reference with an id and an abbreviation, which Jackson sets directly on the
 * annotated private fields.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Team {
    @JsonProperty("id")
    private Long id;
    @JsonProperty("abbreviation")
    private String abbreviation;
}
