/*
 * Records one user's points in a contest, split into points earned and points granted, with an
 * optional page id. Values arrive through setters or through Builder, whose build() copies each
 * builder field into a new instance. Nothing here adds the two point totals or checks them.
 */
package com.braredor.herald.application.model;

import com.google.common.base.Optional;

public class UserEarnings {
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public Optional<Long> getPageId() {
        return pageId;
    }

    public void setPageId(Optional<Long> pageId) {
        this.pageId = pageId;
    }

    private long userId;
    private long contestId;
    /**
     * Has no initializer, so it is null rather than Optional.absent() until set; a Builder that
     * never calls withPageId also yields null here.
     */
    private Optional<Long> pageId;

    public long getPointsEarned() {
        return pointsEarned;
    }

    public void setPointsEarned(long pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public long getPointsGranted() {
        return pointsGranted;
    }

    public void setPointsGranted(long pointsGranted) {
        this.pointsGranted = pointsGranted;
    }

    private long pointsEarned;
    private long pointsGranted;

    public UserEarnings() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long userId;
        private long contestId;
        private Optional<Long> pageId;
        private long pointsEarned;
        private long pointsGranted;

        /**
         * Private, so builders come only from UserEarnings.builder().
         */
        private Builder() {
        }

        public Builder withUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder withContestId(long contestId) {
            this.contestId = contestId;
            return this;
        }

        public Builder withPageId(Optional<Long> pageId) {
            this.pageId = pageId;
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
         * Makes a new instance per call, so a builder can be reused; the pageId Optional is handed
         * over as the same reference, and points never set come out as 0.
         */
        public UserEarnings build() {
            UserEarnings userEarnings = new UserEarnings();
            userEarnings.setUserId(userId);
            userEarnings.setContestId(contestId);
            userEarnings.setPageId(pageId);
            userEarnings.setPointsEarned(pointsEarned);
            userEarnings.setPointsGranted(pointsGranted);
            return userEarnings;
        }
    }
}
