package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The venue of a game (its fields are not read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Venue {}
