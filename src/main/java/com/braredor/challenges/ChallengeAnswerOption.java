package com.braredor.challenges;

import com.braredor.game.AnswerOption;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/** An answer option of a challenge question at its odds (table challenge_answer_options); equal by id. */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class ChallengeAnswerOption {
    private Long id;
    private AnswerOption answerOption;
    private Integer oddsNumerator;
    private Integer oddsDenominator;
}
