/*
 * Loads, in one query, the questions linked to a batch of jousts and groups them under the joust
 * objects the caller passed in. Each question carries its description in the requested language,
 * and each joust's list is in question id order.
 */
package com.braredor.database.dao;

import static com.braredor.database.schema.Tables.JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.QUESTIONS;
import static com.braredor.database.schema.Tables.STRINGS;

import com.braredor.model.JagBraredor;
import com.braredor.model.JagQuestion;
import com.braredor.model.LanguageCode;
import com.braredor.model.Text;
import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jooq.Field;
import org.jooq.Record;

/** Reads the questions of generated jousts. */
@Singleton
public class BaseJagQuestionDAO extends BaseAbstractDAO {

    /** Each joust's questions with their descriptions in the language, by question id. */
    public ArrayListMultimap<JagBraredor, JagQuestion> getForJousts(Collection<JagBraredor> jousts, Field<Long> languageCodeId,
                                                                   LanguageCode languageCode) {
        // Jousts are keyed by id; when two share an id, the later one replaces the earlier, and
        // only the later one receives questions.
        Map<Long, JagBraredor> byId = new HashMap<>();
        for (JagBraredor joust : jousts) {
            byId.put(joust.getId(), joust);
        }
        ArrayListMultimap<JagBraredor, JagQuestion> questions = ArrayListMultimap.create();
        // With no jousts, the empty multimap is returned without a query.
        if (byId.isEmpty()) {
            return questions;
        }
        // The inner join drops joust links whose question row is missing; the left join keeps
        // questions without a string in the language, leaving STRINGS.VALUE null.
        for (Record record : jooq().select(JOUSTS_QUESTIONS.BRAREDOR_ID, QUESTIONS.ID, QUESTIONS.DESCRIPTION_STRING_ID, STRINGS.VALUE)
                .from(JOUSTS_QUESTIONS).join(QUESTIONS).on(QUESTIONS.ID.eq(JOUSTS_QUESTIONS.QUESTION_ID))
                .leftOuterJoin(STRINGS).on(STRINGS.LOGICAL_ID.eq(QUESTIONS.DESCRIPTION_STRING_ID).and(STRINGS.LANGUAGE_CODE_ID.eq(languageCodeId)))
                .where(JOUSTS_QUESTIONS.BRAREDOR_ID.in(byId.keySet())).orderBy(QUESTIONS.ID).fetch()) {
            JagQuestion question = new JagQuestion();
            question.setId(Optional.of(record.getValue(QUESTIONS.ID)));
            question.setDescription(Text.fromNullable(record.getValue(QUESTIONS.DESCRIPTION_STRING_ID), record.getValue(STRINGS.VALUE), languageCode));
            // A question linked to two jousts yields a separate JagQuestion object under each
            // joust.
            questions.put(byId.get(record.getValue(JOUSTS_QUESTIONS.BRAREDOR_ID)), question);
        }
        return questions;
    }
}
