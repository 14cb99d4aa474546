package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The score of an inning (its fields are not read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Innings {}
