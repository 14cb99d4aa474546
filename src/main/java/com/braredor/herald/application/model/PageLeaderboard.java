/*
 * Mutable record of three ids. It can be filled through setters or through Builder, whose build
 * copies the builder's current values into a new PageLeaderboard via the public setters.
 */
package com.braredor.herald.application.model;

public class PageLeaderboard {
    private long id;
    private long contestId;
    private long pageId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    /**
     * Each call returns a fresh Builder whose fields all start at 0.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long id;
        private long contestId;
        private long pageId;

        /**
         * The private constructor means code outside PageLeaderboard can obtain a Builder only
         * through builder().
         */
        private Builder() {}

        public Builder withId(long id) {
            this.id = id;
            return this;
        }

        public Builder withContestId(long contestId) {
            this.contestId = contestId;
            return this;
        }

        public Builder withPageId(long pageId) {
            this.pageId = pageId;
            return this;
        }

        /**
         * Every call creates a new object, so one Builder can produce several independent
         * instances, and any field never set on the builder comes out as 0.
         */
        public PageLeaderboard build() {
            PageLeaderboard pageLeaderboard = new PageLeaderboard();
            pageLeaderboard.setId(this.id);
            pageLeaderboard.setContestId(this.contestId);
            pageLeaderboard.setPageId(this.pageId);
            return pageLeaderboard;
        }
    }
}
