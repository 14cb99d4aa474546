package com.braredor.app.sports.api.data.monitoring.config;

/** The sports API data monitor's settings (YAML section sportsApiDataMonitoring). */
public class SportsApiDataMonitoringConfiguration {
}
