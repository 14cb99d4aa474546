/*
 * Holds a named source with its region, read from JSON; name and region have no annotation and
 * bind through their getters and setters by bean naming.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Source {
    private String name;
    private String region;
    
    /**
     * Boxed Boolean rather than boolean, so the flag can hold null when nothing sets it instead of
     * defaulting to false; its getter returns that null as is.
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
