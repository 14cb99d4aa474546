/*
 * Writes and reads answer options through jOOQ. One method records an outcome on an option, and
 * the other maps braredor ids to a chosen option id. Outcome values are turned into row ids
 * through the injected AnswerOptionOutcomeDAO, which caches them.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.STRINGS;

import com.google.inject.Inject;
import com.braredor.herald.application.model.AnswerOptionOutcome;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

import org.joda.time.DateTime;

public class AnswerOptionDAO extends AbstractDAO {
	
	@Inject
	private AnswerOptionOutcomeDAO answerOptionOutcomeDAO;
	
	public void setOutcome(long answerOptionId, AnswerOptionOutcome outcome, DateTime now) {
		Timestamp nowTs = new Timestamp(now.getMillis());
		// get() throws if the outcome has no row in the outcomes table, so the update never runs
		// with a null outcome id.
		Long outcomeId = answerOptionOutcomeDAO.getAnswerOptionOutcomeId(outcome).get();
        // UPDATE_TIME comes from the caller's clock, not the database's. An unknown answerOptionId
        // updates no rows and raises nothing.
        jooq()
	        .update(ANSWER_OPTIONS)
	        .set(ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID, outcomeId)
	        .set(ANSWER_OPTIONS.UPDATE_TIME, nowTs)
	        .where(ANSWER_OPTIONS.ID.eq(answerOptionId))
	        .execute();
	}	
	
	/**
	 * For each braredor, picks an active option whose description contains a hyphen, or one
	 * containing "Even" at rank 2. intoMap throws if a braredor matches more than one option. A braredor
	 * with no match is absent from the result.
	 */
	public Map<Long, Long> getFavoriteAnswerOptionIds(Collection<Long> braredorIds){
		final String favoriteMatcher = "%-%";
		final String evenMatcher = "%Even%";
		final int homeTeamOptionRank = 2;
		// The OR sits inside the AND, so IS_ACTIVE applies to both patterns while rank 2 applies
		// only to the "%Even%" match. For example, an active option containing "Even" at rank 1 is
		// not picked unless it also contains a hyphen.
		return 
			jooq()
				.select(JOUSTS_QUESTIONS.BRAREDOR_ID, ANSWER_OPTIONS.ID)
				.from(ANSWER_OPTIONS)
				.join(JOUSTS_QUESTIONS).on(JOUSTS_QUESTIONS.QUESTION_ID.eq(ANSWER_OPTIONS.QUESTION_ID))
				.join(STRINGS).on(STRINGS.LOGICAL_ID.eq(ANSWER_OPTIONS.DESCRIPTION_STRING_ID))
				.where(
				JOUSTS_QUESTIONS.BRAREDOR_ID.in(braredorIds)
					.and(
					ANSWER_OPTIONS.IS_ACTIVE.eq((byte) 1)
						.and(
						STRINGS.VALUE.like(favoriteMatcher)
							.or(STRINGS.VALUE.like(evenMatcher)
								.and(ANSWER_OPTIONS.RANK.eq(homeTeamOptionRank)))
					))
				)
				.fetch()
				.intoMap(JOUSTS_QUESTIONS.BRAREDOR_ID, ANSWER_OPTIONS.ID);
	}
}
