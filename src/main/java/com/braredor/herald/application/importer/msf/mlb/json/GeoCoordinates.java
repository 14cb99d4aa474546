package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A venue's coordinates (its fields are not read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoCoordinates {}
