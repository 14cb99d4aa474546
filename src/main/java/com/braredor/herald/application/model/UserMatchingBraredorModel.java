package com.braredor.herald.application.model;

import lombok.Data;

/** The points bet on one answer option of a user-matching contest braredor. */
@Data
public class UserMatchingBraredorModel {
    private Long answerOptionId;
    private int totalBetAmt;
    private Long braredorId;
    private Long contestId;
    private long contestBraredorAnswerKey;
    private long contestBraredorKey;
}
