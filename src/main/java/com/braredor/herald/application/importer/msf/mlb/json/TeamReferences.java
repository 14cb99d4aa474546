/*
 * Describes one team as a feed references it: its id, name, city and abbreviation, logo link,
 * colours, social accounts and home venue. Jackson fills it through the setters and builds nested
 * values such as the SocialMediaAccounts entries the same way.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TeamReferences {

    @JsonProperty("officialLogoImageSrc")
    private String officialLogoImageSrc;

    /**
     * This list is null when the key is absent, while an empty JSON array gives an empty list, so
     * callers iterating it should check for null first.
     */
    @JsonProperty("socialMediaAccounts")
    private List<SocialMediaAccounts> socialMediaAccounts;

    private String city;

    private String name;

    /**
     * A primitive id reads 0 when the key is missing, so an id of 0 cannot be told apart from an
     * absent one.
     */
    private int id;

    @JsonProperty("homeVenue")
    private HomeVenue homeVenue;

    /**
     * Colour codes are kept as raw strings in the feed's order; nothing here checks their format.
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
