package com.braredor.notification.type.braredor.resolve;

import com.braredor.game.AnswerOption;
import com.braredor.game.Question;

import java.util.Map;

import lombok.Value;

/** The answer the user picked for each question of the resolved joust. */
@Value
public class BraredorResolutionInfo {
    Map<Question, AnswerOption> questionToAnswerOption;
}
