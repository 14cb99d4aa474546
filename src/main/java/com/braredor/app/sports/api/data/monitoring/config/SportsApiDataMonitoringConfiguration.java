package com.braredor.app.sports.api.data.monitoring.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;

/**
 * The sports API data monitor's settings (YAML section sportsApiDataMonitoring): where the reports
 * are written, where the last one sent is kept, and the time windows (hours back) it counts in.
 */
@Getter
public class SportsApiDataMonitoringConfiguration {
    @JsonProperty
    private String reportDirectory = "monitoring/reports";

    @JsonProperty
    private String previousReportDirectory = "monitoring/previous";

    @JsonProperty
    private List<Integer> timeWindowsInHours = Arrays.asList(1, 24);
}
