package com.braredor.app.msf.sd.importer.model;

/** Where a game stands in the sports feed (import_sports_event_interim.played_status holds the name). */
public enum PlayedStatus {
    UNPLAYED, LIVE, COMPLETED, COMPLETED_PENDING_REVIEW
}
