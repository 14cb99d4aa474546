package com.braredor.herald.application.notification.email;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/** The time of day (UTC) at which a day of notifications starts (YAML section emailNotifications). */
@Getter
public class EmailNotificationsConfiguration {
    @JsonProperty
    private int dayStartHours;

    @JsonProperty
    private int dayStartMinutes;
}
