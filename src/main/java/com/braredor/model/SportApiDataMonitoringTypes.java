package com.braredor.model;

import lombok.Value;

/** What the sports API calls of one sport and content type brought in one time window. */
@Value
public class SportApiDataMonitoringTypes {
    Long windowHours;
    String sport;
    String contentType;
    int calls;
    int failedCalls;
}
