/*
 * Carries one selectable template-type option as an id plus a type name and a display label, all
 * nullable. It can be made three ways: the no-argument constructor and setters, the three-argument
 * constructor, or builder(), whose Builder collects values and copies them into a fresh instance
 * through the setters when build() is called.
 */
package com.braredor.herald.application.model;

public class BraredorBetTypeSelectionOptions {
    /**
     * Template Type Id
     */
    private Long id;
    /**
     * The type option name
     */
    private String templateType;
    /**
     * The type option label
     */
    private String templateLabel;

    public BraredorBetTypeSelectionOptions() {

    }

    /**
     * Arguments go in the order id, type, label; type fills templateType and label fills
     * templateLabel.
     */
    public BraredorBetTypeSelectionOptions(Long id, String type, String label) {
        this.id = id;
        this.templateType = type;
        this.templateLabel = label;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateLabel() {
        return templateLabel;
    }

    public void setTemplateLabel(String templateLabel) {
        this.templateLabel = templateLabel;
    }

    public static BraredorBetTypeSelectionOptions.Builder builder() {
        return new BraredorBetTypeSelectionOptions.Builder();
    }

    public static class Builder {
        private Long id;
        private String templateType;
        private String templateLabel;

        /**
         * Private, so a Builder can be obtained only through builder().
         */
        private Builder() {
        }

        public BraredorBetTypeSelectionOptions.Builder withId(Long id) {
            this.id = id;
            return this;
        }

        public BraredorBetTypeSelectionOptions.Builder withTemplateType(String templateType) {
            this.templateType = templateType;
            return this;
        }

        public BraredorBetTypeSelectionOptions.Builder withTemplateLabel(String templateLabel) {
            this.templateLabel = templateLabel;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several objects; any value never set stays null.
         */
        public BraredorBetTypeSelectionOptions build() {
            BraredorBetTypeSelectionOptions BraredorBetTypeSelectionOptions = new BraredorBetTypeSelectionOptions();
            BraredorBetTypeSelectionOptions.setId(this.id);
            BraredorBetTypeSelectionOptions.setTemplateType(this.templateType);
            BraredorBetTypeSelectionOptions.setTemplateLabel(this.templateLabel);
            return BraredorBetTypeSelectionOptions;
        }

    }
}
