/*
 * An immutable pair of an outcome and its odds, built only through the builder because the
 * constructor is private.
 */
package com.braredor.herald.utils;

/** The odds of a chosen answer together with that answer's outcome. */
public class ConditionalOdds {

    private final Outcome outcome;
    private final Odds odds;

    private ConditionalOdds(Outcome outcome, Odds odds) {
        this.outcome = outcome;
        this.odds = odds;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public Odds getOdds() {
        return odds;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Outcome outcome;
        private Odds odds;

        public Builder withOutcome(Outcome outcome) {
            this.outcome = outcome;
            return this;
        }

        public Builder withOdds(Odds odds) {
            this.odds = odds;
            return this;
        }

        /**
         * Builder fields that are not set stay null. Each call copies the builder's current
         * fields, so one builder can produce several objects.
         */
        public ConditionalOdds build() {
            return new ConditionalOdds(outcome, odds);
        }
    }
}
