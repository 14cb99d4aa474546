/*
 * Loads, in one query, the active answer options of a batch of questions, each with its
 * description in the requested language. The questions are indexed by id so that each row can be
 * attached to the very JagQuestion object the caller passed in. Options come back grouped by
 * question id and, within a question, in rank order.
 */
package com.braredor.database.dao;

import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.STRINGS;

import com.braredor.model.JagAnswerOption;
import com.braredor.model.JagQuestion;
import com.braredor.model.LanguageCode;
import com.braredor.model.Text;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jooq.Field;
import org.jooq.Record;

/** Reads the answer options of generated jousts' questions. */
@Singleton
public class BaseJagAnswerOptionDAO extends BaseAbstractDAO {

    /** The active answer options of the questions, in rank order, each with its question. */
    public List<JagAnswerOption> getForQuestions(List<JagQuestion> questions, Field<Long> languageCodeId, LanguageCode languageCode) {
        // Maps.uniqueIndex throws IllegalArgumentException when two questions share an id, so the
        // list must not hold duplicates.
        Map<Long, JagQuestion> byId = Maps.uniqueIndex(questions, JagQuestion.QUESTION_TO_ID);
        List<JagAnswerOption> answerOptions = new ArrayList<>();
        // With no questions, the empty list is returned and the database is not queried.
        if (byId.isEmpty()) {
            return answerOptions;
        }
        // The left join keeps options that have no string in the language; for those,
        // STRINGS.VALUE is null. Only rows with IS_ACTIVE equal to 1 are read.
        for (Record record : jooq().select(ANSWER_OPTIONS.ID, ANSWER_OPTIONS.QUESTION_ID, ANSWER_OPTIONS.RANK,
                ANSWER_OPTIONS.DESCRIPTION_STRING_ID, STRINGS.VALUE).from(ANSWER_OPTIONS)
                .leftOuterJoin(STRINGS).on(STRINGS.LOGICAL_ID.eq(ANSWER_OPTIONS.DESCRIPTION_STRING_ID).and(STRINGS.LANGUAGE_CODE_ID.eq(languageCodeId)))
                .where(ANSWER_OPTIONS.QUESTION_ID.in(byId.keySet())).and(ANSWER_OPTIONS.IS_ACTIVE.eq((byte) 1))
                .orderBy(ANSWER_OPTIONS.QUESTION_ID, ANSWER_OPTIONS.RANK).fetch()) {
            JagAnswerOption answerOption = new JagAnswerOption();
            answerOption.setId(Optional.of(record.getValue(ANSWER_OPTIONS.ID)));
            answerOption.setQuestion(Optional.of(byId.get(record.getValue(ANSWER_OPTIONS.QUESTION_ID))));
            answerOption.setRank(record.getValue(ANSWER_OPTIONS.RANK));
            // The description string id and the possibly null localized value are both handed to
            // Text.fromNullable with the language code.
            answerOption.setDescription(Text.fromNullable(record.getValue(ANSWER_OPTIONS.DESCRIPTION_STRING_ID), record.getValue(STRINGS.VALUE), languageCode));
            answerOptions.add(answerOption);
        }
        return answerOptions;
    }
}
