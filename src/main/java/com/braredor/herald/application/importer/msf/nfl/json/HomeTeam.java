package com.braredor.herald.application.importer.msf.nfl.json;

/**
 * The home team of a game, read like the sport-generic feed's.
 */
public class HomeTeam extends com.braredor.herald.application.importer.msf.json.HomeTeam {
}
