/*
 * Builds Question and AnswerOption models from their rows, resolving string ids to Text and image
 * ids to ApplicationImage through the two helper methods. Each lookup is its own query, so loading
 * one question runs up to four queries.
 */
package com.braredor.game;

import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.IMAGES;
import static com.braredor.database.schema.Tables.QUESTIONS;
import static com.braredor.database.schema.Tables.STRINGS;

import com.braredor.database.DSLContextProvider;
import com.braredor.database.schema.tables.records.AnswerOptionsRecord;
import com.braredor.database.schema.tables.records.QuestionsRecord;
import com.braredor.image.ApplicationImage;
import com.braredor.localization.Text;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/** Loads questions and answer options with their texts and images. */
@Singleton
public class QuestionRepository {

    @Inject
    private DSLContextProvider jooq;

    public Question getQuestion(Long id) {
        // fetchOne gives null when no row has the id, and the following getter then throws, so the
        // id must exist.
        QuestionsRecord record = jooq.get().fetchOne(QUESTIONS, QUESTIONS.ID.eq(id));
        Question question = new Question();
        question.setId(id);
        question.setDescription(text(record.getDescriptionStringId()));
        question.setIconImage1(image(record.getIconImage1Id()));
        question.setIconImage2(image(record.getIconImage2Id()));
        return question;
    }

    public AnswerOption getAnswerOption(Long id) {
        AnswerOptionsRecord record = jooq.get().fetchOne(ANSWER_OPTIONS, ANSWER_OPTIONS.ID.eq(id));
        AnswerOption answerOption = new AnswerOption();
        answerOption.setId(id);
        answerOption.setDescription(text(record.getDescriptionStringId()));
        answerOption.setIconImage(image(record.getIconImageId()));
        answerOption.setRank(record.getRank());
        return answerOption;
    }

    /** The text of the logical id (its first language), or null. */
    public Text text(Long logicalId) {
        // A null logical id skips the query; otherwise the string with the lowest language code id
        // is taken, and no matching row gives null.
        String value = logicalId == null ? null : jooq.get().select(STRINGS.VALUE).from(STRINGS)
                .where(STRINGS.LOGICAL_ID.eq(logicalId)).orderBy(STRINGS.LANGUAGE_CODE_ID).limit(1).fetchOne(STRINGS.VALUE);
        return value == null ? null : new Text(value);
    }

    public ApplicationImage image(Long id) {
        // A null image id or a missing image row both yield null rather than an image.
        String url = id == null ? null : jooq.get().select(IMAGES.URL).from(IMAGES).where(IMAGES.ID.eq(id)).fetchOne(IMAGES.URL);
        return url == null ? null : new ApplicationImage(url);
    }
}
