package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The score of a quarter (its fields are not read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Quarters {}
