/*
 * Holds an answer option of a generated joust with its question, rank and description. Its odds in
 * each contest go into a list that starts empty and grows only through addOdds.
 */
package com.braredor.model;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** An answer option of a generated joust's question, with its odds in the contests. */
@Getter
@Setter
public class JagAnswerOption {

    public static final Function<JagAnswerOption, Long> ANSWER_OPTION_TO_ID = new Function<JagAnswerOption, Long>() {
        @Override
        public Long apply(JagAnswerOption answerOption) {
            // Calls get on the Optional id, so the option must have an id before this function is
            // applied; an absent id throws.
            return answerOption.getId().get();
        }
    };

    private Optional<Long> id = Optional.absent();
    private Optional<JagQuestion> question = Optional.absent();
    private Integer rank;
    private Text description;
    private final List<Odds> odds = new ArrayList<>();

    public void addOdds(Odds odds) {
        this.odds.add(odds);
    }
}
