package com.braredor.challenges;

import com.braredor.game.Question;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/** A question of a challenge with its answer options (table challenge_questions); equal by id. */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class ChallengeQuestion {
    private Long id;
    private Question question;
    private Set<ChallengeAnswerOption> challengeAnswerOptions = new LinkedHashSet<>();
}
