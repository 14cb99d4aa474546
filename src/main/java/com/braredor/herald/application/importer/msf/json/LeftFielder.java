package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A player at a position in the play status (its fields are not read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeftFielder {}
