package com.braredor.model;

import lombok.Value;

/** A line of the monitoring alert: the calls of one sport and content type in a time window. */
@Value
public class SportApiDataMonitoringSummary {
    String window;
    String sport;
    String contentType;
    int calls;
    int failedCalls;
}
