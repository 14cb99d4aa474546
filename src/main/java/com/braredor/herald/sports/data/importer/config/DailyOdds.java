package com.braredor.herald.sports.data.importer.config;

/**
 * The days to request odds for, written like the daily schedule's.
 */
public class DailyOdds extends DailySchedule {
}
