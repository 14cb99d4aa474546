/*
 * Root of the sports data importer settings bound by Jackson. It holds the connection and read
 * timeouts, a day limit for discarding API responses, the API request settings, and one game line
 * rules block each for mlb, nfl and nba. Nested sections are null when missing, and the class
 * itself checks no values.
 */
package com.braredor.herald.sports.data.importer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class SportsDataImporterConfiguration {

    /**
     * The property is an int, so when it is missing from configuration the field is 0.
     */
    @NotNull
    @JsonProperty
    private int connectionTimeout;

    @NotNull
    @JsonProperty
    private int readTimeout;

    /**
     * A whole number of days, 0 when missing.
     */
    @JsonProperty
    private int discardApiResponseOlderThanDays;

    /**
     * Null when missing, and with it every nested seasonal, daily and weekly setting.
     */
    @JsonProperty
    private ApiRequestConf apiRequestConfig;

    /**
     * The three per-sport sections are independent, and each is null when missing.
     */
    @JsonProperty
    private MlbConfiguration mlb;

    @JsonProperty
    private NflConfiguration nfl;

    @JsonProperty
    private NbaConfiguration nba;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getDiscardApiResponseOlderThanDays() {
        return discardApiResponseOlderThanDays;
    }

    public ApiRequestConf getApiRequestConfig() {
        return apiRequestConfig;
    }

    public MlbConfiguration getMlb() {
        return mlb;
    }

    public NflConfiguration getNfl() {
        return nfl;
    }

    public NbaConfiguration getNba() {
        return nba;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setDiscardApiResponseOlderThanDays(int discardApiResponseOlderThanDays) {
        this.discardApiResponseOlderThanDays = discardApiResponseOlderThanDays;
    }

    public void setApiRequestConfig(ApiRequestConf apiRequestConfig) {
        this.apiRequestConfig = apiRequestConfig;
    }

    public void setMlb(MlbConfiguration mlb) {
        this.mlb = mlb;
    }

    public void setNfl(NflConfiguration nfl) {
        this.nfl = nfl;
    }

    public void setNba(NbaConfiguration nba) {
        this.nba = nba;
    }
}
