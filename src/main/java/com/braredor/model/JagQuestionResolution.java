package com.braredor.model;

import com.braredor.game.outcome.OutcomeEnum;

import java.util.Map;

import lombok.Value;

/** How a question resolves: the outcome of each of its answer options, by answer option id. */
@Value
public class JagQuestionResolution {
    Long questionId;
    Map<Long, OutcomeEnum> outcomes;
}
