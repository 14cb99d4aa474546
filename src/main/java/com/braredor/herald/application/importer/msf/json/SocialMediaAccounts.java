/*
 * Pair of strings for one social media entry, its medium's type and its value, bound by Jackson
 * from JSON.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SocialMediaAccounts {

    @JsonProperty("mediaType")
    private String mediaType;
    private String value;

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
    public String getMediaType() {
        return mediaType;
    }

    public void setValue(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
