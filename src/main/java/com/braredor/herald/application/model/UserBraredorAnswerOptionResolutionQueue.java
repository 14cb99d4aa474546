/*
 * Holds one pending answer-option resolution: the contest, braredor, answer option and user
 * braredor it touches, and the payout type that applies. The payout type is kept three ways, as
 * payoutTypeId, payoutTypeName and a PayoutType object, and nothing here keeps them in step, so
 * whoever sets one must set the others to match. Values arrive through the setters or through
 * Builder, whose build() copies each builder field into a new instance.
 */
package com.braredor.herald.application.model;

/**
 * Mutable counterpart of UserBraredorAnswerOptionResolutionJob. It has the same identifiers, each
 * settable on its own, plus payoutTypeName and a PayoutType object. The job's fields are final,
 * but any of these can change after construction.
 */
public class UserBraredorAnswerOptionResolutionQueue {
    private long id;
    private long contestId;
    private long braredorId;
    private long payoutTypeId;
    private String payoutTypeName;
    private long answerOptionId;
    private long userBraredorId;
    /**
     * Null until set, both in a new instance and in one built without withPayoutType, while the
     * long ids default to 0.
     */
    private PayoutType payoutType;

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

    public long getBraredorId() {
        return braredorId;
    }

    public void setBraredorId(long braredorId) {
        this.braredorId = braredorId;
    }

    public long getPayoutTypeId() {
        return payoutTypeId;
    }

    /**
     * Changes only the id; payoutTypeName and payoutType keep their old values, so after this call
     * the three can disagree until the others are set too.
     */
    public void setPayoutTypeId(long payoutTypeId) {
        this.payoutTypeId = payoutTypeId;
    }

    public String getPayoutTypeName() {
        return payoutTypeName;
    }

    public void setPayoutTypeName(String payoutTypeName) {
        this.payoutTypeName = payoutTypeName;
    }

    public long getAnswerOptionId() {
        return answerOptionId;
    }

    public void setAnswerOptionId(long answerOptionId) {
        this.answerOptionId = answerOptionId;
    }

    public long getUserBraredorId() {
        return userBraredorId;
    }

    public void setUserBraredorId(long userBraredorId) {
        this.userBraredorId = userBraredorId;
    }

    public PayoutType getPayoutType() {
        return payoutType;
    }

    public void setPayoutType(PayoutType payoutType) {
        this.payoutType = payoutType;
    }

    /**
     * Leaves every id at 0 and both the payout type name and object null; the setters or
     * Builder.build() fill them in afterwards.
     */
    public UserBraredorAnswerOptionResolutionQueue() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long id;
        private long contestId;
        private long braredorId;
        private long payoutTypeId;
        private String payoutTypeName;
        private long answerOptionId;
        private long userBraredorId;
        private PayoutType payoutType;

        /**
         * Private, so builders come only from builder().
         */
        private Builder() {
        }

        public Builder withId(long id) {
            this.id = id;
            return this;
        }

        public Builder withContestId(long contestId) {
            this.contestId = contestId;
            return this;
        }

        public Builder withBraredorId(long braredorId) {
            this.braredorId = braredorId;
            return this;
        }

        public Builder withPayoutTypeId(long payoutTypeId) {
            this.payoutTypeId = payoutTypeId;
            return this;
        }

        public Builder withPayoutTypeName(String payoutTypeName) {
            this.payoutTypeName = payoutTypeName;
            return this;
        }

        public Builder withAnswerOptionId(long answerOptionId) {
            this.answerOptionId = answerOptionId;
            return this;
        }

        public Builder withUserBraredorId(long userBraredorId) {
            this.userBraredorId = userBraredorId;
            return this;
        }

        /**
         * Stores the object only; payoutTypeId and payoutTypeName are not read from it, so they
         * need their own with calls.
         */
        public Builder withPayoutType(PayoutType payoutType) {
            this.payoutType = payoutType;
            return this;
        }

        /**
         * Creates a fresh instance on every call and copies all eight builder fields through the
         * setters, so reusing one builder yields separate queue entries that still share the same
         * PayoutType reference.
         */
        public UserBraredorAnswerOptionResolutionQueue build() {
            UserBraredorAnswerOptionResolutionQueue userBraredorAnswerOptionResolutionQueue = new UserBraredorAnswerOptionResolutionQueue();
            userBraredorAnswerOptionResolutionQueue.setId(id);
            userBraredorAnswerOptionResolutionQueue.setContestId(contestId);
            userBraredorAnswerOptionResolutionQueue.setBraredorId(braredorId);
            userBraredorAnswerOptionResolutionQueue.setPayoutTypeId(payoutTypeId);
            userBraredorAnswerOptionResolutionQueue.setPayoutTypeName(payoutTypeName);
            userBraredorAnswerOptionResolutionQueue.setAnswerOptionId(answerOptionId);
            userBraredorAnswerOptionResolutionQueue.setUserBraredorId(userBraredorId);
            userBraredorAnswerOptionResolutionQueue.setPayoutType(payoutType);
            return userBraredorAnswerOptionResolutionQueue;
        }
    }
}
