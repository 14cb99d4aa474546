/*
 * Settings bound by Jackson for the importer's API requests. They cover the past and future day
 * window for season requests, sleep times, retry settings keyed on error codes, and nested
 * seasonal, daily and weekly settings. The class only stores values and validates nothing: int
 * properties missing from the configuration stay 0, and object or list properties stay null.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ApiRequestConf {

    /**
     * Together with seasonRequestForFutureDays, this sets a day window on each side of a date.
     * Both are plain ints, so a negative value read from configuration is kept as it is.
     */
    @JsonProperty
    private int seasonRequestForPastDays;

    @JsonProperty
    private int seasonRequestForFutureDays;

    @JsonProperty
    private int defaultSleepTime;

    /**
     * Each of these three nested sections is null when its key is missing.
     */
    @JsonProperty
    private SeasonalConf seasonal;

    @JsonProperty
    private DailyConf daily;

    @JsonProperty
    private WeeklyConf weekly;

    /**
     * A list of integer codes. It stays null when the property is missing, unlike the int fields
     * beside it.
     */
    @JsonProperty
    private List<Integer> errorCodeForReAttempt;

    /**
     * With this property missing, the value is 0.
     */
    @JsonProperty
    private int maximumAttempt;

    /**
     * Kept separate from defaultSleepTime; each is read through its own getter.
     */
    @JsonProperty
    private int sleepInSeconds;

    public int getSeasonRequestForPastDays() {
        return seasonRequestForPastDays;
    }

    public int getSeasonRequestForFutureDays() {
        return seasonRequestForFutureDays;
    }

    public int getDefaultSleepTime() {
        return defaultSleepTime;
    }

    public SeasonalConf getSeasonal() {
        return seasonal;
    }

    public DailyConf getDaily() {
        return daily;
    }

    public WeeklyConf getWeekly() {
        return weekly;
    }

    public List<Integer> getErrorCodeForReAttempt() {
        return errorCodeForReAttempt;
    }

    public int getMaximumAttempt() {
        return maximumAttempt;
    }

    public int getSleepInSeconds() {
        return sleepInSeconds;
    }

    public void setSeasonRequestForPastDays(int seasonRequestForPastDays) {
        this.seasonRequestForPastDays = seasonRequestForPastDays;
    }

    public void setSeasonRequestForFutureDays(int seasonRequestForFutureDays) {
        this.seasonRequestForFutureDays = seasonRequestForFutureDays;
    }

    public void setDefaultSleepTime(int defaultSleepTime) {
        this.defaultSleepTime = defaultSleepTime;
    }

    public void setSeasonal(SeasonalConf seasonal) {
        this.seasonal = seasonal;
    }

    public void setDaily(DailyConf daily) {
        this.daily = daily;
    }

    public void setWeekly(WeeklyConf weekly) {
        this.weekly = weekly;
    }

    public void setErrorCodeForReAttempt(List<Integer> errorCodeForReAttempt) {
        this.errorCodeForReAttempt = errorCodeForReAttempt;
    }

    public void setMaximumAttempt(int maximumAttempt) {
        this.maximumAttempt = maximumAttempt;
    }

    public void setSleepInSeconds(int sleepInSeconds) {
        this.sleepInSeconds = sleepInSeconds;
    }
}
