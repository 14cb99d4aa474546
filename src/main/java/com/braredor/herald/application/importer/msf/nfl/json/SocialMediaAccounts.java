/*
 * One social media entry of a team reference, pairing a mediaType string with its value string.
 * Neither is checked or normalised, and both stay null when absent.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SocialMediaAccounts {

    @JsonProperty("mediaType")
    private String mediaType;
    private String value;

    public void setMediaType(String mediatype) {
        this.mediaType = mediatype;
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
