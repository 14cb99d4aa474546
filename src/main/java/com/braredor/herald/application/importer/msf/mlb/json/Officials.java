package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An official of a game (its fields are not read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Officials {}
