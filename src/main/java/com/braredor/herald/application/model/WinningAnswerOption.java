package com.braredor.herald.application.model;

import lombok.Builder;
import lombok.Value;

/**
 * An answer option that won in a contest braredor, by its contest-braredor-answer key and its
 * contest-braredor key.
 */
@Value
@Builder(setterPrefix = "with")
public class WinningAnswerOption {
    long contestBraredorAnswerKey;
    long contestBraredorKey;
    long contestId;
    long braredorId;
    long answerOptionId;
}
