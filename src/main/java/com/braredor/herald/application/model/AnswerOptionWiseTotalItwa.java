/*
 * Holds one total Itwa figure together with the seven long keys that place it, built through
 * builder() or by setting fields directly. The Builder collects values and build transfers them
 * through the setters into a new instance, which stays mutable afterwards. No equals or hashCode
 * is declared, so two records with identical values are distinct objects and distinct keys in hash
 * maps or sets.
 */
package com.braredor.herald.application.model;

/**
 * Mutable record of a total Itwa value for one answer option, keyed by contest braredor, contest
 * braredor answer, point pool, user, contest and braredor.
 */
public class AnswerOptionWiseTotalItwa
{
    private long contestBraredorKey;
    private long contestBraredorAnswerKey;
    private long pointPoolId;
    private long userId;
    private long contestId;
    private long braredorId;
    private long answerOptionId;
    /**
     * Stored as a double, so the total is a binary floating-point value and not an exact decimal;
     * it is 0.0 when never set.
     */
    private double totalItwa;

    /**
     * Returns a fresh builder on each call; the builder's constructor is private, so this is the
     * only way to obtain one.
     */
    public static Builder builder()
    {
        return new Builder();
    }

    public long getContestBraredorKey()
    {
        return contestBraredorKey;
    }

    public long getContestBraredorAnswerKey()
    {
        return contestBraredorAnswerKey;
    }

    public long getPointPoolId()
    {
        return pointPoolId;
    }

    public long getUserId()
    {
        return userId;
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

    public double getTotalItwa()
    {
        return totalItwa;
    }

    /**
     * Setters overwrite a single field with no checks, so negative or zero ids are accepted as
     * given; build relies on them to populate new records.
     */
    public void setContestBraredorKey(final long contestBraredorKey)
    {
        this.contestBraredorKey = contestBraredorKey;
    }

    public void setContestBraredorAnswerKey(final long contestBraredorAnswerKey)
    {
        this.contestBraredorAnswerKey = contestBraredorAnswerKey;
    }

    public void setPointPoolId(final long pointPoolId)
    {
        this.pointPoolId = pointPoolId;
    }

    public void setUserId(final long userId)
    {
        this.userId = userId;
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

    public void setTotalItwa(final double totalItwa)
    {
        this.totalItwa = totalItwa;
    }

    /**
     * Fluent builder that mirrors every field of the record; each with method stores its value and
     * returns the same builder for chaining. Fields never set keep Java defaults, 0 for the keys
     * and 0.0 for the total, so builder().withUserId(7).build() gives userId 7 and every other
     * field zero.
     */
    public static class Builder
    {
        private long contestBraredorKey;
        private long contestBraredorAnswerKey;
        private long pointPoolId;
        private long userId;
        private long contestId;
        private long braredorId;
        private long answerOptionId;
        private double totalItwa;

        private Builder()
        {

        }

        public Builder withContestBraredorKey(final long contestBraredorKey)
        {
            this.contestBraredorKey = contestBraredorKey;
            return this;
        }

        public Builder withContestBraredorAnswerKey(final long contestBraredorAnswerKey)
        {
            this.contestBraredorAnswerKey = contestBraredorAnswerKey;
            return this;
        }

        public Builder withPointPoolId(final long pointPoolId)
        {
            this.pointPoolId = pointPoolId;
            return this;
        }

        public Builder withUserId(final long userId)
        {
            this.userId = userId;
            return this;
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

        public Builder withTotalItwa(final double totalItwa)
        {
            this.totalItwa = totalItwa;
            return this;
        }

        /**
         * Each call makes a new record from the builder's current values, so calling build twice
         * yields two independent objects, and changing the builder afterwards leaves earlier
         * records untouched.
         */
        public AnswerOptionWiseTotalItwa build()
        {
            AnswerOptionWiseTotalItwa answerOptionWiseTotalItwa = new AnswerOptionWiseTotalItwa();

            answerOptionWiseTotalItwa.setContestBraredorKey(contestBraredorKey);
            answerOptionWiseTotalItwa.setContestBraredorAnswerKey(contestBraredorAnswerKey);
            answerOptionWiseTotalItwa.setPointPoolId(pointPoolId);
            answerOptionWiseTotalItwa.setUserId(userId);
            answerOptionWiseTotalItwa.setContestId(contestId);
            answerOptionWiseTotalItwa.setBraredorId(braredorId);
            answerOptionWiseTotalItwa.setAnswerOptionId(answerOptionId);
            answerOptionWiseTotalItwa.setTotalItwa(totalItwa);

            return answerOptionWiseTotalItwa;
        }
    }
}
