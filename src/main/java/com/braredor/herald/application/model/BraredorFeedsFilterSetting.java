/*
 * Holds one user's feed filter: the contest, sport and payout type to filter by, a byte flag for
 * add-all, lists of team ids and template type ids, and a free-stake amount. Instances come from
 * the no-argument constructor plus setters, the nine-argument constructor, or builder(); the
 * Builder only records values, and build() copies them all into a new object through the setters.
 * Nothing here checks that ids exist or that the lists are non-empty. Lists are held by reference
 * on every path, so a list changed after being passed in changes the setting too.
 */
package com.braredor.herald.application.model;

import java.util.List;

public class BraredorFeedsFilterSetting {
    private Long id;
    private Long userId;
    /**
     * The id of the contest
     */
    private Long contestId;
    /**
     * The id of the sport
     */
    private Long sportId;

    /**
     * The id of the pay out types
     */
    private Long payoutTypeId;

    /**
     * Flag for whether add all is marked
     */
    private byte addAllMarked;

    /**
     * The team ids to be included
     */
    private List<Long> teamIdsList;

    /**
     * The type ids to be included
     */
    private List<Long> templateTypeIdsList;
    /**
     * Nullable like the other Long fields; a builder that never calls withFreeStake leaves it
     * null.
     */
    private Long freeStake;

    public BraredorFeedsFilterSetting() {

    }

    /**
     * Parameters take freeStake eighth and templateTypeIdsList ninth, the reverse of the field
     * order, and addAllMarked as a primitive byte, so a literal needs a cast such as (byte) 1.
     */
    public BraredorFeedsFilterSetting(Long id, Long userId, Long contestId, Long sportId, Long payoutTypeId, byte addAllMarked, List<Long> teamIdsList, Long freeStake, List<Long> templateTypeIdsList) {
        this.id = id;
        this.userId = userId;
        this.contestId = contestId;
        this.sportId = sportId;
        this.payoutTypeId = payoutTypeId;
        this.addAllMarked = addAllMarked;
        this.teamIdsList = teamIdsList;
        this.templateTypeIdsList = templateTypeIdsList;
        this.freeStake = freeStake;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getContestId() {
        return contestId;
    }

    public void setContestId(Long contestId) {
        this.contestId = contestId;
    }

    public Long getSportId() {
        return sportId;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public Long getPayoutTypeId() {
        return payoutTypeId;
    }

    public void setPayoutTypeId(Long payoutTypeId) {
        this.payoutTypeId = payoutTypeId;
    }

    /**
     * Returns 0 for any setting whose flag was never set, since a byte field cannot be null.
     */
    public byte getAddAllMarked() {
        return addAllMarked;
    }

    public void setAddAllMarked(byte addAllMarked) {
        this.addAllMarked = addAllMarked;
    }

    public List<Long> getTeamIdsList() {
        return teamIdsList;
    }

    public void setTeamIdsList(List<Long> teamIdsList) {
        this.teamIdsList = teamIdsList;
    }

    public List<Long> getTemplateTypeIdsList() {
        return templateTypeIdsList;
    }

    public void setTemplateTypeIdsList(List<Long> templateTypeIdsList) {
        this.templateTypeIdsList = templateTypeIdsList;
    }

    public Long getFreeStake() {
        return freeStake;
    }

    public void setFreeStake(Long freeStake) {
        this.freeStake = freeStake;
    }

    public static BraredorFeedsFilterSetting.Builder builder() {
        return new BraredorFeedsFilterSetting.Builder();
    }

    public static class Builder {
        private Long id;
        private Long userId;
        private Long contestId;
        private Long sportId;
        private Long payoutTypeId;
        /**
         * Unlike the Long fields, this primitive starts at 0 rather than null, and build() passes
         * that 0 on.
         */
        private byte addAllMarked;
        private List<Long> teamIdsList;
        private List<Long> templateTypeIdsList;
        private Long freeStake;

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {
        }

        public BraredorFeedsFilterSetting.Builder withId(Long id) {
            this.id = id;
            return this;
        }

        /**
         * The argument is named id but fills userId; withContestId and withSportId likewise store
         * their id argument into contestId and sportId.
         */
        public BraredorFeedsFilterSetting.Builder withUserId(Long id) {
            this.userId = id;
            return this;
        }

        public BraredorFeedsFilterSetting.Builder withContestId(Long id) {
            this.contestId = id;
            return this;
        }

        public BraredorFeedsFilterSetting.Builder withPayoutTypeId(Long payoutTypeId) {
            this.payoutTypeId = payoutTypeId;
            return this;
        }

        public BraredorFeedsFilterSetting.Builder withSportId(Long id) {
            this.sportId = id;
            return this;
        }

        public BraredorFeedsFilterSetting.Builder withAddAllMarked(byte addAllMarked) {
            this.addAllMarked = addAllMarked;
            return this;
        }

        /**
         * Only the reference is kept; the built setting shares this list, and so does every
         * further setting built from the same builder.
         */
        public BraredorFeedsFilterSetting.Builder withTeamIdsList(List<Long> teamIdsList) {
            this.teamIdsList = teamIdsList;
            return this;
        }

        public BraredorFeedsFilterSetting.Builder withTemplateTypeIdsList(List<Long> templateTypeIdsList) {
            this.templateTypeIdsList = templateTypeIdsList;
            return this;
        }


        public BraredorFeedsFilterSetting.Builder withFreeStake(Long freeStake) {
            this.freeStake = freeStake;
            return this;
        }


        /**
         * Creates a new object on each call and copies all nine builder values through the
         * setters; the builder keeps its state, so it can be reused or changed between builds.
         */
        public BraredorFeedsFilterSetting build() {
            BraredorFeedsFilterSetting BraredorFeedsSetting = new BraredorFeedsFilterSetting();
            BraredorFeedsSetting.setId(this.id);
            BraredorFeedsSetting.setUserId(this.userId);
            BraredorFeedsSetting.setContestId(this.contestId);
            BraredorFeedsSetting.setSportId(this.sportId);
            BraredorFeedsSetting.setPayoutTypeId(this.payoutTypeId);
            BraredorFeedsSetting.setAddAllMarked(this.addAllMarked);
            BraredorFeedsSetting.setTeamIdsList(this.teamIdsList);
            BraredorFeedsSetting.setTemplateTypeIdsList(this.templateTypeIdsList);
            BraredorFeedsSetting.setFreeStake(this.freeStake);
            return BraredorFeedsSetting;
        }
    }
}
