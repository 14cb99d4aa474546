/*
 * Describes one team entry of the reference data: identity fields (id, name, city, abbreviation),
 * a logo image source, its colours, its social media accounts and its home venue. Jackson fills it
 * from JSON, with unannotated fields bound through getters and setters of the same name, and every
 * value is kept as sent.
 */
package com.braredor.herald.application.Importer.mlb.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TeamReferences {
	
    @JsonProperty("officialLogoImageSrc")
    private String officialLogoImageSrc;
    
    /**
     * Each entry is a SocialMediaAccounts pair; several entries with the same media type are kept
     * in order, not merged.
     */
    @JsonProperty("socialMediaAccounts")
    private List<SocialMediaAccounts> socialMediaAccounts;
    
    private String city;
    
    private String name;
    
    /**
     * Primitive int, so a team entry without an id gets 0.
     */
    private int id;
    
    @JsonProperty("homeVenue")
    private HomeVenue homeVenue;
    
    /**
     * Colour values stay strings in whatever form the input gives; nothing here validates or
     * parses them, and the list may be null or empty.
     */
    @JsonProperty("teamColoursHex")
    private List<String> teamColoursHex;
    
    private String abbreviation;

    public String getOfficialLogoImageSrc() {
        return officialLogoImageSrc;
    }

    public void setOfficialLogoImageSrc(String officialLogoImageSrc) {
        this.officialLogoImageSrc = officialLogoImageSrc;
    }
    
    public List<SocialMediaAccounts> getSocialMediaAccounts() {
		return socialMediaAccounts;
	}

	public void setSocialMediaAccounts(List<SocialMediaAccounts> socialMediaAccounts) {
		this.socialMediaAccounts = socialMediaAccounts;
	}
	
	public String getCity() {
        return city;
    }
    
    public void setCity(String city) {
        this.city = city;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public HomeVenue getHomeVenue() {
        return homeVenue;
    }
    
    public void setHomeVenue(HomeVenue homeVenue) {
        this.homeVenue = homeVenue;
    }
    
    public List<String> getTeamColoursHex() {
        return teamColoursHex;
    }
    
    public void setTeamColoursHex(List<String> teamColoursHex) {
        this.teamColoursHex = teamColoursHex;
    }
    
    public String getAbbreviation() {
        return abbreviation;
    }
    
    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }
}
