package com.braredor.herald.application.notification.email;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import lombok.Getter;

/** The time of day (UTC) at which a day of notifications starts (YAML section emailNotifications). */
@Getter
public class EmailNotificationsConfiguration {
    @Min(0)
    @Max(23)
    @JsonProperty
    private int dayStartHours;

    @Min(0)
    @Max(59)
    @JsonProperty
    private int dayStartMinutes;
}
