/*
 * Links a user braredor to one answer option it picked, with that option's odds and outcome, and
 * offers a Builder to assemble one in a chain. Instances stay mutable through their setters, so a
 * built option can still be changed afterwards.
 */
package com.braredor.herald.application.model;

import com.braredor.herald.utils.Odds;

/**
 * One chosen answer within a user braredor, with its odds and outcome. Either can be null when built
 * without withOdds or withOutcome.
 */
public class UserBraredorAnswerOption {
    private long userBraredorId;
    private long answerOptionId;
    private Odds odds;
    private AnswerOptionOutcome outcome;

    public long getUserBraredorId() {
        return userBraredorId;
    }

    public void setUserBraredorId(long userBraredorId) {
        this.userBraredorId = userBraredorId;
    }

    public long getAnswerOptionId() {
        return answerOptionId;
    }

    public void setAnswerOptionId(long answerOptionId) {
        this.answerOptionId = answerOptionId;
    }

    public Odds getOdds() {
        return odds;
    }

    public void setOdds(Odds odds) {
        this.odds = odds;
    }

    public AnswerOptionOutcome getOutcome() {
        return outcome;
    }

    public void setOutcome(AnswerOptionOutcome outcome) {
        this.outcome = outcome;
    }

    public UserBraredorAnswerOption() {}

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long userBraredorId;
        private long answerOptionId;
        private Odds odds;
        private AnswerOptionOutcome outcome;

        /**
         * Private, so outside this class a builder comes only from
         * UserBraredorAnswerOption.builder().
         */
        private Builder() {
        }

        public Builder withUserBraredorId(long userBraredorId) {
            this.userBraredorId = userBraredorId;
            return this;
        }

        public Builder withAnswerOptionId(long answerOptionId) {
            this.answerOptionId = answerOptionId;
            return this;
        }

        public Builder withOdds(Odds odds) {
            this.odds = odds;
            return this;
        }

        public Builder withOutcome(AnswerOptionOutcome outcome) {
            this.outcome = outcome;
            return this;
        }

        /**
         * Each call makes a new option from the builder's current values, so one builder can
         * produce several options and later with calls leave earlier results alone. The Odds and
         * outcome are passed by reference, not copied, so those options share them. Ids that were
         * never set come out as 0.
         */
        public UserBraredorAnswerOption build() {
            UserBraredorAnswerOption userBraredorAnswerOption = new UserBraredorAnswerOption();
            userBraredorAnswerOption.setUserBraredorId(userBraredorId);
            userBraredorAnswerOption.setAnswerOptionId(answerOptionId);
            userBraredorAnswerOption.setOdds(odds);
            userBraredorAnswerOption.setOutcome(outcome);
            return userBraredorAnswerOption;
        }
    }
}
