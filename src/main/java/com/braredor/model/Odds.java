package com.braredor.model;

import lombok.Value;

/** The current odds of an answer option in a contest (table contests_jousts_answer_options). */
@Value
public class Odds {
    Long contestId;
    Long answerOptionId;
    Integer numerator;
    Integer denominator;
}
