package com.braredor.herald.job.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.joda.time.Period;

/**
 * One entry of the configuration's jobs list: the HeraldJob class to run and either a Quartz cron
 * schedule or a repeat interval (ISO-8601, e.g. PT1M).
 */
@Getter
@EqualsAndHashCode
public class HeraldJobConfiguration {

    @NotNull
    @JsonProperty
    private String className;

    @JsonProperty
    private String description;

    @JsonProperty
    private String schedule;

    @JsonProperty
    private Period interval;
}
