/*
 * Names where a set of lines came from, by name and region, bound from JSON by Jackson through the
 * setters.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Source {

    private String name;

    private String region;

    /**
     * Both flags are marked ignored, so Jackson skips them and they stay null unless set in code;
     * as boxed Booleans, null here means unset rather than false.
     */
    @JsonProperty("isOnlineSportsbook")
    @JsonIgnore(value = true)
    private Boolean isOnlineSportsbook;

    @JsonProperty("isLasVegas")
    @JsonIgnore(value = true)
    private Boolean isLasVegas;

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public Boolean getIsOnlineSportsbook() {
        return isOnlineSportsbook;
    }

    public Boolean getIsLasVegas() {
        return isLasVegas;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setIsOnlineSportsbook(Boolean isOnlineSportsbook) {
        this.isOnlineSportsbook = isOnlineSportsbook;
    }

    public void setIsLasVegas(Boolean isLasVegas) {
        this.isLasVegas = isLasVegas;
    }
}
