/*
 * Describes one team statistic the feed supports: category, full name, description, abbreviation
 * and type. All five are strings that Jackson binds from their keys and the accessors store or
 * return unchanged.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SupportedTeamStats {

    @JsonProperty("category")
    private String category;
    @JsonProperty("fullName")
    private String fullName;
    @JsonProperty("description")
    private String description;
    /**
     * The abbreviation is taken as sent; nothing here checks it for format or duplicates.
     */
    @JsonProperty("abbreviation")
    private String abbreviation;
    /**
     * Free-form type string; any value binds, since no enum or allowed list constrains it.
     */
    @JsonProperty("type")
    private String type;

    public String getCategory() {
        return category;
    }
    public String getFullName() {
        return fullName;
    }
    public String getDescription() {
        return description;
    }
    public String getAbbreviation() {
        return abbreviation;
    }
    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }
    public void setType(String type) {
        this.type = type;
    }
}
