/*
 * Mutable holder that links a record id to an answer option id and the time resolution started.
 * Instances come either from the no-argument constructor plus setters or from builder(), whose
 * build copies the builder's fields into a fresh object through the setters.
 */
package com.braredor.herald.application.model;

import org.joda.time.DateTime;

public class AnswerOptionResolutionJob
{
    private long id;
    private long answerOptionId;
    private DateTime resolutionStartTime;

    public long getId()
    {
        return id;
    }

    public void setId(final long id)
    {
        this.id = id;
    }

    public long getAnswerOptionId()
    {
        return answerOptionId;
    }

    public void setAnswerOptionId(final long answerOptionId)
    {
        this.answerOptionId = answerOptionId;
    }

    public DateTime getResolutionStartTime()
    {
        return resolutionStartTime;
    }

    public void setResolutionStartTime(final DateTime resolutionStartTime)
    {
        this.resolutionStartTime = resolutionStartTime;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Fluent builder whose unset fields stay at 0 for the ids and null for the start time. Each
     * build returns a new instance, so one builder can produce several objects, and later changes
     * to the builder do not affect objects already built.
     */
    public static class Builder
    {
        private long id;
        private long answerOptionId;
        private DateTime resolutionStartTime;

        private Builder()
        {

        }

        public Builder withId(final long id)
        {
            this.id = id;
            return this;
        }

        public Builder withAnswerOptionId(final long answerOptionId)
        {
            this.answerOptionId = answerOptionId;
            return this;
        }

        public Builder withResolutionStartTime(final DateTime resolutionStartTime)
        {
            this.resolutionStartTime = resolutionStartTime;
            return this;
        }

        public AnswerOptionResolutionJob build()
        {
            AnswerOptionResolutionJob answerOptionResolutionJob = new AnswerOptionResolutionJob();
            answerOptionResolutionJob.setId(id);
            answerOptionResolutionJob.setAnswerOptionId(answerOptionId);
            answerOptionResolutionJob.setResolutionStartTime(resolutionStartTime);

            return answerOptionResolutionJob;
        }
    }
}
