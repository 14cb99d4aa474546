package com.braredor.challenges;

import com.braredor.game.point.pool.entity.PointPool;

import java.util.ArrayList;
import java.util.Collection;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * A player's side of a challenge (table challenge_user_jousts): no points risked yet means no
 * answer, negative means rejected. Equal by id.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class ChallengeUserBraredor {
    private Long id;
    private PointPool pointPool;
    private Long pointsRisked;
    private Collection<ChallengeAnswerOption> answerOptions = new ArrayList<>();
}
