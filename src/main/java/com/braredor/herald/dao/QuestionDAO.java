/*
 * Loads the questions tied to one braredor through the JOUSTS_QUESTIONS link table as Question
 * models, and rewrites the three times of a single question. Rows are mapped field by field: the
 * open, close and expected-resolution timestamps become DateTime values through toDateTime, and
 * the active flag is read from a byte.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.*;

import com.google.inject.Singleton;
import com.braredor.herald.application.model.Question;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Record;
import org.jooq.Result;

@Singleton
public class QuestionDAO extends AbstractDAO {

	/**
	 * Returns every question linked to the braredor through JOUSTS_QUESTIONS, whatever its IS_ACTIVE
	 * flag or times. The list is empty when none are linked.
	 */
	public List<Question> getQuestionsByBraredorId(Long braredorId, DateTime now) {
		Timestamp timestamp = new Timestamp(now.getMillis());
		// The join to JOUSTS keeps only link rows whose braredor ID matches an existing joust with
		// that ID. No DISTINCT is applied, so a question linked twice to the same braredor appears
		// twice.
		Result<?> result = jooq().select(QUESTIONS.ID,QUESTIONS.OPEN_TIME,QUESTIONS.CLOSE_TIME,QUESTIONS.EXPECTED_RESOLUTION_TIME,QUESTIONS.IS_ACTIVE)
				.from(QUESTIONS)
				.join(JOUSTS_QUESTIONS).on(JOUSTS_QUESTIONS.QUESTION_ID.eq(QUESTIONS.ID))
				.join(JOUSTS).on(JOUSTS.ID.eq(JOUSTS_QUESTIONS.BRAREDOR_ID))
				.where(JOUSTS.ID.eq(braredorId)).and(JOUSTS_QUESTIONS.BRAREDOR_ID.eq(braredorId))
				.fetch();

		return convertRecordsToQuestion(result);
	}

	private List<Question> convertRecordsToQuestion(Result<? extends Record> result) {
		List<Question> questionList = new ArrayList<>();
		Question question = null;
		for (Record record : result) {
			question = new Question();
			question.setId(record.getValue(QUESTIONS.ID));
			question.setOpenTime(toDateTime(record.getValue(QUESTIONS.OPEN_TIME)));
			question.setCloseTime(toDateTime(record.getValue(QUESTIONS.CLOSE_TIME)));
			question.setExpectedResolutionTime(toDateTime(record.getValue(QUESTIONS.EXPECTED_RESOLUTION_TIME)));
			// IS_ACTIVE is stored as a byte: only 1 maps to true, 0 or any other value to false,
			// and a NULL value would throw on byteValue().
			question.setIsActive(record.getValue(QUESTIONS.IS_ACTIVE).byteValue() == 1);
			questionList.add(question);
		}
		return questionList;
	}

	/**
	 * Returns the updated row count, 1 when the ID exists and 0 when it does not. Each of the
	 * three times must be non-null, since getMillis() is called on it.
	 */
	public int changeQuestionTimeForPostponed(Question question) {
		return jooq().update(QUESTIONS)
				.set(QUESTIONS.OPEN_TIME, new Timestamp(question.getOpenTime().getMillis()))
				.set(QUESTIONS.CLOSE_TIME, new Timestamp(question.getCloseTime().getMillis()))
				.set(QUESTIONS.EXPECTED_RESOLUTION_TIME, new Timestamp(question.getExpectedResolutionTime().getMillis()))
				.where(QUESTIONS.ID.eq(question.getId())).execute();
	}
}
