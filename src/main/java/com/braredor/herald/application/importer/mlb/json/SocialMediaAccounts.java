/*
 * Pairs a social media account's type with its value, as found in a team's socialMediaAccounts
 * array; both strings are kept as sent and are null when absent.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

public class SocialMediaAccounts {
	
    @JsonProperty("mediaType")
    private String mediaType;
    
    private String value;

    public void setMediaType(String mediatype) {
        this.mediaType = mediatype;
    }
    
    public String getMediaType(){
    	return mediaType;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public String getValue(){
    	return value;
    }
    
}
