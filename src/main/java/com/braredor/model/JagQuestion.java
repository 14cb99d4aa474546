/*
 * Holds a question of a generated joust with its description and its answer options. The options
 * go into a list that starts empty and grows only through addAnswerOption, and QUESTION_TO_ID maps
 * a question to its id.
 */
package com.braredor.model;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** A question of a generated joust, with its answer options. */
@Getter
@Setter
public class JagQuestion {

    public static final Function<JagQuestion, Long> QUESTION_TO_ID = new Function<JagQuestion, Long>() {
        @Override
        public Long apply(JagQuestion question) {
            // Needs the id to be present, since get on an absent Optional throws.
            return question.getId().get();
        }
    };

    private Optional<Long> id = Optional.absent();
    private Text description;
    private final List<JagAnswerOption> answerOptions = new ArrayList<>();

    public void addAnswerOption(JagAnswerOption answerOption) {
        answerOptions.add(answerOption);
    }
}
