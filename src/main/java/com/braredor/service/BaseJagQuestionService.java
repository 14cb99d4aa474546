/*
 * resolve is the single entry point. It checks that the question exists and that outcomes were
 * given, then writes each outcome onto its answer option and queues that option. Last, it stamps
 * the resolution time on the question and on every joust linked to it through the jousts-questions
 * table. Everything runs in one serializable transaction.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.ANSWER_OPTION_RESOLUTION_QUEUE;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.QUESTIONS;

import com.braredor.database.schema.tables.Questions;
import com.braredor.database.transaction.Transactional;
import com.braredor.game.outcome.OutcomeEnum;
import com.braredor.model.JagQuestionResolution;
import com.braredor.user.exception.NoSuchAnswerException;
import com.braredor.user.exception.NoSuchQuestionException;
import com.braredor.user.exception.QuestionResolutionException;
import com.google.inject.Singleton;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/** Resolves questions: their answer options' outcomes, and the payouts that follow. */
@Singleton
public class BaseJagQuestionService extends AbstractService {

    @Override
    public Questions getPrimaryTable() {
        return QUESTIONS;
    }

    /**
     * Sets the outcome of each answer option of the question, marks the question and its jousts
     * resolved by the user (or unresolved when every outcome is pending), and queues each answer
     * option for payout.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void resolve(JagQuestionResolution resolution, DateTime now, Long resolvedBy)
            throws QuestionResolutionException, NoSuchQuestionException, NoSuchAnswerException {
        Long questionId = resolution.getQuestionId();
        // An unknown question id fails before anything is written.
        if (jooq().fetchCount(QUESTIONS, QUESTIONS.ID.eq(questionId)) == 0) {
            throw new NoSuchQuestionException("No question " + questionId);
        }
        // An empty outcome map is refused, so the question is never stamped without at least one
        // outcome.
        if (resolution.getOutcomes().isEmpty()) {
            throw new QuestionResolutionException("No outcomes given for question " + questionId);
        }
        // These are the option ids of this question only; they are used to reject outcomes aimed
        // at options of another question.
        List<Long> answerOptions = jooq().select(ANSWER_OPTIONS.ID).from(ANSWER_OPTIONS)
                .where(ANSWER_OPTIONS.QUESTION_ID.eq(questionId)).fetch(ANSWER_OPTIONS.ID);
        Timestamp ts = toTimestamp(now);
        boolean resolved = false;
        for (Map.Entry<Long, OutcomeEnum> outcome : resolution.getOutcomes().entrySet()) {
            // This check runs per entry inside the loop. Options that come earlier in the map may
            // already be updated and queued when a later key throws.
            if (!answerOptions.contains(outcome.getKey())) {
                throw new NoSuchAnswerException("Question " + questionId + " has no answer option " + outcome.getKey());
            }
            // resolved becomes true at the first outcome that is not PENDING and then stays true.
            // A map with one PENDING and one non-pending outcome gives true; a map of only PENDING
            // outcomes gives false.
            resolved |= outcome.getValue() != OutcomeEnum.PENDING;
            jooq().update(ANSWER_OPTIONS).set(ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID, outcome.getValue().getId())
                    .set(ANSWER_OPTIONS.UPDATE_TIME, ts).where(ANSWER_OPTIONS.ID.eq(outcome.getKey())).execute();
            // Every option in the map is queued, including those set to PENDING.
            jooq().insertInto(ANSWER_OPTION_RESOLUTION_QUEUE, ANSWER_OPTION_RESOLUTION_QUEUE.ANSWER_OPTION_ID)
                    .values(outcome.getKey()).execute();
        }
        // When no outcome is resolved, the null time clears any earlier resolution time on the
        // question and its jousts, and resolvedBy is cleared with it.
        Timestamp resolutionTime = resolved ? ts : null;
        jooq().update(QUESTIONS).set(QUESTIONS.RESOLUTION_TIME, resolutionTime).where(QUESTIONS.ID.eq(questionId)).execute();
        // The subquery selects joust ids from the join table by question, so every joust
        // containing the question is stamped, not just one.
        jooq().update(JOUSTS).set(JOUSTS.RESOLUTION_TIME, resolutionTime).set(JOUSTS.RESOLVED_BY, resolved ? resolvedBy : null)
                .where(JOUSTS.ID.in(DSL.select(JOUSTS_QUESTIONS.BRAREDOR_ID).from(JOUSTS_QUESTIONS)
                        .where(JOUSTS_QUESTIONS.QUESTION_ID.eq(questionId)))).execute();
    }
}
