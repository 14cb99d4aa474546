/*
 * Describes where an odds line came from: a name and a region as plain strings, plus two flags.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Source {

    private String name;
    private String region;
    /**
     * The flags are boxed Booleans, so each can be null as well as true or false, and readers
     * should treat null as unknown rather than false.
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
