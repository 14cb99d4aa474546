package com.braredor.app.msf.sd.importer.model;

/** The state of a game's schedule in the sports feed (import_sports_event_interim.schedule_status holds the name). */
public enum ScheduleStatus {
    NORMAL, DELAYED, POSTPONED, SUSPENDED, CANCELED
}
