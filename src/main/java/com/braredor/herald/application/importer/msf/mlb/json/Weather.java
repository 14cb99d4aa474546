package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The weather at a game (its fields are not read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Weather {}
