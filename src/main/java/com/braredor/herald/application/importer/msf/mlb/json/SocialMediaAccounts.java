/*
 * Carries one social media entry for a team, a media type string plus its value text, bound by
 * Jackson; TeamReferences holds a list of these.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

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
