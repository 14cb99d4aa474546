package com.braredor.herald.utils;

/** What a joust pays a user: the net points (changed when a fee is taken) and the combined odds. */
public class Payout {

    private long netPointsEarned;
    private final Odds combinedOdds;

    private Payout(long netPointsEarned, Odds combinedOdds) {
        this.netPointsEarned = netPointsEarned;
        this.combinedOdds = combinedOdds;
    }

    public long getNetPointsEarned() {
        return netPointsEarned;
    }

    public void setNetPointsEarned(long netPointsEarned) {
        this.netPointsEarned = netPointsEarned;
    }

    public Odds getCombinedOdds() {
        return combinedOdds;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long netPointsEarned;
        private Odds combinedOdds;

        public Builder withNetPointsEarned(long netPointsEarned) {
            this.netPointsEarned = netPointsEarned;
            return this;
        }

        public Builder withCombinedOdds(Odds combinedOdds) {
            this.combinedOdds = combinedOdds;
            return this;
        }

        public Payout build() {
            return new Payout(netPointsEarned, combinedOdds);
        }
    }
}
