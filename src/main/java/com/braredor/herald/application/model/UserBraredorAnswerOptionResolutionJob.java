package com.braredor.herald.application.model;

public class UserBraredorAnswerOptionResolutionJob {
    private final long jobId;
    private final long contestId;
    private final long braredorId;
    private final long payoutTypeId;
    private final long answerOptionId;
    private final long userBraredorId;

    /**
     * All six arguments are long, so passing them in the wrong order still compiles. Callers must
     * keep this order: jobId, contestId, braredorId, payoutTypeId, answerOptionId, userBraredorId.
     */
    public UserBraredorAnswerOptionResolutionJob(long jobId, long contestId, long braredorId, long payoutTypeId, long answerOptionId, long userBraredorId) {
        this.jobId = jobId;
        this.contestId = contestId;
        this.braredorId = braredorId;
        this.payoutTypeId = payoutTypeId;
        this.answerOptionId = answerOptionId;
        this.userBraredorId = userBraredorId;
    }

    public long getJobId() {
        return jobId;
    }

    public long getUserBraredorId() {
        return userBraredorId;
    }

    public long getContestId() {
        return contestId;
    }

    public long getBraredorId() {
        return braredorId;
    }

    public long getPayoutTypeId() {
        return payoutTypeId;
    }

    public long getAnswerOptionId() {
        return answerOptionId;
    }
}
