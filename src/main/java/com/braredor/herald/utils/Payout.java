package com.braredor.herald.utils;

/** What a joust pays a user: the net points, changed when a fee is taken. */
public class Payout {

    private long netPointsEarned;

    private Payout(long netPointsEarned) {
        this.netPointsEarned = netPointsEarned;
    }

    public long getNetPointsEarned() {
        return netPointsEarned;
    }

    public void setNetPointsEarned(long netPointsEarned) {
        this.netPointsEarned = netPointsEarned;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long netPointsEarned;

        public Builder withNetPointsEarned(long netPointsEarned) {
            this.netPointsEarned = netPointsEarned;
            return this;
        }

        /** Nothing reads the odds a payout was computed with, so the payout does not keep them. */
        public Builder withCombinedOdds(Odds combinedOdds) {
            return this;
        }

        public Payout build() {
            return new Payout(netPointsEarned);
        }
    }
}
