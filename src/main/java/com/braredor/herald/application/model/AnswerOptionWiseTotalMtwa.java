/*
 * Stores one total Mtwa figure for an answer option within a contest and braredor; it is created
 * through builder() and can be changed through setters afterwards. build copies the builder's four
 * values into a new instance through the setters.
 */
package com.braredor.herald.application.model;

/**
 * Mutable record of a total Mtwa value for one answer option within a contest and braredor. Unlike
 * AnswerOptionWiseTotalItwa, it has no user, point pool or contest braredor keys.
 */
public class AnswerOptionWiseTotalMtwa
{
    private long contestId;
    private long braredorId;
    private long answerOptionId;
    /**
     * Double total that stays 0.0 unless set through the builder or setTotalMtwa.
     */
    private double totalMtwa;

    public static Builder builder()
    {
        return new Builder();
    }

    public long getContestId()
    {
        return contestId;
    }

    public long getBraredorId()
    {
        return braredorId;
    }

    public long getAnswerOptionId()
    {
        return answerOptionId;
    }

    public double getTotalMtwa()
    {
        return totalMtwa;
    }


    public void setContestId(final long contestId)
    {
        this.contestId = contestId;
    }

    public void setBraredorId(final long braredorId)
    {
        this.braredorId = braredorId;
    }

    public void setAnswerOptionId(final long answerOptionId)
    {
        this.answerOptionId = answerOptionId;
    }

    public void setTotalMtwa(final double totalMtwa)
    {
        this.totalMtwa = totalMtwa;
    }

    /**
     * Fluent builder with the same four fields; unset ids remain 0 and an unset total remains 0.0.
     * Its constructor is private, so builder() is the entry point, and each with method returns
     * this builder for chaining.
     */
    public static class Builder
    {
        private long contestId;
        private long braredorId;
        private long answerOptionId;
        private double totalMtwa;

        private Builder()
        {

        }

        public Builder withContestId(final long contestId)
        {
            this.contestId = contestId;
            return this;
        }

        public Builder withBraredorId(final long braredorId)
        {
            this.braredorId = braredorId;
            return this;
        }

        public Builder withAnswerOptionId(final long answerOptionId)
        {
            this.answerOptionId = answerOptionId;
            return this;
        }

        public Builder withTotalMtwa(final double totalMtwa)
        {
            this.totalMtwa = totalMtwa;
            return this;
        }

        /**
         * Every call produces a separate record from the builder's present values, so reusing the
         * builder after build does not alter records already returned.
         */
        public AnswerOptionWiseTotalMtwa build()
        {
            AnswerOptionWiseTotalMtwa answerOptionWiseTotalItwa = new AnswerOptionWiseTotalMtwa();

            answerOptionWiseTotalItwa.setContestId(contestId);
            answerOptionWiseTotalItwa.setBraredorId(braredorId);
            answerOptionWiseTotalItwa.setAnswerOptionId(answerOptionId);
            answerOptionWiseTotalItwa.setTotalMtwa(totalMtwa);

            return answerOptionWiseTotalItwa;
        }
    }
}
