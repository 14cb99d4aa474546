/*
 * Mutable record of points granted to a point pool, with a grant type and an optional
 * prize-contest id held in Guava's Optional. It can be assembled through Builder, whose build
 * copies each builder field into a new PointGrant through the setters. The plain setters can still
 * change it afterwards.
 */
package com.braredor.herald.application.model;

import com.google.common.base.Optional;
import com.braredor.game.point.grant.model.PointGrantType;

public class PointGrant {
    private long id;
    private PointGrantType pointGrantType;
    /**
     * A bare long id, not a PointPool reference, so the grant points to its pool by id only.
     */
    private long pointPoolId;
    private long pointsGranted;
    /**
     * This is Guava's Optional, not java.util.Optional. It holds whatever the setter or builder
     * passed in, including null.
     */
    private Optional<Long> prizePointsContestId;

    public static Builder builder() {
        return new Builder();
    }

    public long getId() {
        return id;
    }

    public PointGrantType getPointGrantType() {
        return pointGrantType;
    }

    public long getPointPoolId() {
        return pointPoolId;
    }

    public long getPointsGranted() {
        return pointsGranted;
    }

    public Optional<Long> getPrizePointsContestId() {
        return prizePointsContestId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPointGrantType(PointGrantType pointGrantType) {
        this.pointGrantType = pointGrantType;
    }

    public void setPointPoolId(long pointPoolId) {
        this.pointPoolId = pointPoolId;
    }

    public void setPointsGranted(long pointsGranted) {
        this.pointsGranted = pointsGranted;
    }

    public void setPrizePointsContestId(Optional<Long> prizePointsContestId) {
        this.prizePointsContestId = prizePointsContestId;
    }

    public static class Builder {
        private long id;
        private PointGrantType pointGrantType;
        private long pointPoolId;
        private long pointsGranted;
        /**
         * Starts null, and build passes it through unchanged, so a grant built without
         * withPrizePointsContestId has a null Optional rather than Optional.absent(), and callers
         * must check for null before isPresent.
         */
        private Optional<Long> prizePointsContestId;

        private Builder() {}

        public Builder withId(long id) {
            this.id = id;
            return this;
        }

        public Builder withPointGrantType(PointGrantType pointGrantType) {
            this.pointGrantType = pointGrantType;
            return this;
        }

        public Builder withPointPoolId(long pointPoolId) {
            this.pointPoolId = pointPoolId;
            return this;
        }

        public Builder withPointsGranted(long pointsGranted) {
            this.pointsGranted = pointsGranted;
            return this;
        }

        public Builder withPrizePointsContestId(Optional<Long> prizePointsContestId) {
            this.prizePointsContestId = prizePointsContestId;
            return this;
        }

        /**
         * Builds a new object on each call. Numeric fields left unset stay 0, and pointGrantType
         * stays null.
         */
        public PointGrant build() {
            PointGrant pointGrant = new PointGrant();
            pointGrant.setId(this.id);
            pointGrant.setPointGrantType(this.pointGrantType);
            pointGrant.setPointPoolId(this.pointPoolId);
            pointGrant.setPointsGranted(this.pointsGranted);
            pointGrant.setPrizePointsContestId(this.prizePointsContestId);
            return pointGrant;
        }
    }
}
