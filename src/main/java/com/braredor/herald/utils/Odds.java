/*
 * Immutable fractional odds, made directly or through the builder. toString writes
 * numerator/denominator, so new Odds(5, 2) prints 5/2, and 10/4 stays 10/4.
 */
package com.braredor.herald.utils;

/**
 * Fractional odds, numerator to denominator (5/2 pays 5 for every 2 risked). Kept as given: not
 * reduced, and 0/0 is allowed.
 */
public class Odds {

    private final int numerator;
    private final int denominator;

    public Odds(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder fields that are not set stay 0, so Odds.builder().build() gives 0/0. Each build
     * makes a new Odds from the current fields.
     */
    public static class Builder {
        private int numerator;
        private int denominator;

        public Builder withNumerator(int numerator) {
            this.numerator = numerator;
            return this;
        }

        public Builder withDenominator(int denominator) {
            this.denominator = denominator;
            return this;
        }

        public Odds build() {
            return new Odds(numerator, denominator);
        }
    }
}
