/*
 * One team entry from a references block: id, city, name, abbreviation, logo source, social media
 * accounts, home venue and a list of hex colours. Jackson fills the annotated fields by their keys
 * and the others by their setter names. Getters return the stored references directly, so a caller
 * that changes a returned list changes this object too.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TeamReferences {

    @JsonProperty("officialLogoImageSrc")
    private String officialLogoImageSrc;
    @JsonProperty("socialMediaAccounts")
    private List<SocialMediaAccounts> socialMediaAccounts;
    private String city;
    private String name;
    /**
     * Primitive int, unlike the Long id in Schedule, so an absent id reads as 0.
     */
    private int id;
    /**
     * Home venue is a nested object; if the key is absent it stays null.
     */
    @JsonProperty("homeVenue")
    private HomeVenue homeVenue;
    /**
     * Colours are kept as strings in the order sent; nothing checks their hex format or how many
     * there are.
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
