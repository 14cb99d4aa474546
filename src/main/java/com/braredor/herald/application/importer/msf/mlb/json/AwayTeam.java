package com.braredor.herald.application.importer.msf.mlb.json;

/**
 * The away team of a game, read like the sport-generic feed's.
 */
public class AwayTeam extends com.braredor.herald.application.importer.msf.json.AwayTeam {
}
