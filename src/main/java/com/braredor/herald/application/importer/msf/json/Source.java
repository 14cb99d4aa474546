/*
 * Holder for a named source and its region, plus two Boolean flags. Jackson binds name and region
 * through their setter names, and the two flags are marked to be skipped.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Source {

    private String name;
    private String region;
    /**
     * Boxed Booleans, so an unset flag reads as null, not false. The getIs... accessor names give
     * the property names isOnlineSportsbook and isLasVegas, the same as the annotated keys.
     */
    @JsonIgnore(true)
    @JsonProperty("isOnlineSportsbook")
    private Boolean isOnlineSportsbook;
    @JsonIgnore(true)
    @JsonProperty("isLasVegas")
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
