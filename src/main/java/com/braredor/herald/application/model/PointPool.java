/*
 * Mutable snapshot of one user's points in one contest, with the available, at-risk, earned and
 * granted totals kept as separate longs. Instances come either from Builder, which gathers values
 * through chained with-calls and copies them into a new PointPool in build, or from the setters.
 * No method relates the totals to one another or rejects negative values.
 */
package com.braredor.herald.application.model;

public class PointPool {

    /**
     * Every field is a primitive long, so any field left unset reads as 0.
     */
    private long id;
    private long userId;
    private long contestId;
    private long pointsAvailable;
    private long pointsAtRisk;
    private long pointsEarned;
    private long pointsGranted;

    /**
     * Returns a new Builder on each call, with every field starting at 0.
     */
    public static Builder builder() {
        return new Builder();
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public long getContestId() {
        return contestId;
    }

    public long getPointsAvailable() {
        return pointsAvailable;
    }

    public long getPointsAtRisk() {
        return pointsAtRisk;
    }

    public long getPointsEarned() {
        return pointsEarned;
    }

    public long getPointsGranted() {
        return pointsGranted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public void setPointsAvailable(long pointsAvailable) {
        this.pointsAvailable = pointsAvailable;
    }

    public void setPointsAtRisk(long pointsAtRisk) {
        this.pointsAtRisk = pointsAtRisk;
    }

    public void setPointsEarned(long pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public void setPointsGranted(long pointsGranted) {
        this.pointsGranted = pointsGranted;
    }

    public static class Builder {
        private long id;
        private long userId;
        private long contestId;
        private long pointsAvailable;
        private long pointsAtRisk;
        private long pointsEarned;
        private long pointsGranted;

        /**
         * The private constructor means code outside PointPool can get a Builder only through
         * builder().
         */
        private Builder() {}

        public Builder withId(long id) {
            this.id = id;
            return this;
        }

        public Builder withUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder withContestId(long contestId) {
            this.contestId = contestId;
            return this;
        }

        public Builder withPointsAvailable(long pointsAvailable) {
            this.pointsAvailable = pointsAvailable;
            return this;
        }

        public Builder withPointsAtRisk(long pointsAtRisk) {
            this.pointsAtRisk = pointsAtRisk;
            return this;
        }

        public Builder withPointsEarned(long pointsEarned) {
            this.pointsEarned = pointsEarned;
            return this;
        }

        public Builder withPointsGranted(long pointsGranted) {
            this.pointsGranted = pointsGranted;
            return this;
        }

        /**
         * Each call yields a separate PointPool, so later with-calls on the same builder do not
         * alter pools it has already built.
         */
        public PointPool build() {
            PointPool pointPool = new PointPool();
            pointPool.setId(this.id);
            pointPool.setUserId(this.userId);
            pointPool.setContestId(this.contestId);
            pointPool.setPointsAvailable(this.pointsAvailable);
            pointPool.setPointsAtRisk(this.pointsAtRisk);
            pointPool.setPointsEarned(this.pointsEarned);
            pointPool.setPointsGranted(this.pointsGranted);
            return pointPool;
        }
    }
}
