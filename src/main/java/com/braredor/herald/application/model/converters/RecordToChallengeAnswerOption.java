/*
 * Builds a ChallengeAnswerOption from a joined jOOQ record. It copies the challenge-answer-option
 * columns, turns the stored odds numerator and denominator into an Odds, and resolves the outcome
 * through the injected DAO using the answer-options outcome id.
 */
package com.braredor.herald.application.model.converters;

import com.google.common.base.Function;
import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.records.ChallengeAnswerOptionsRecord;
import com.braredor.herald.application.model.challenges.ChallengeAnswerOption;
import com.braredor.herald.dao.AnswerOptionOutcomeDAO;
import com.braredor.herald.utils.Odds;

import javax.annotation.Nullable;

import org.jooq.Record;

public class RecordToChallengeAnswerOption
    extends RecordConverter
    implements Function<Record, ChallengeAnswerOption> {
  private final AnswerOptionOutcomeDAO answerOptionOutcomeDAO;

  public RecordToChallengeAnswerOption(AnswerOptionOutcomeDAO answerOptionOutcomeDAO) {
    this.answerOptionOutcomeDAO = answerOptionOutcomeDAO;
  }

  @Override
  @Nullable
  public ChallengeAnswerOption apply(@Nullable Record record) {
    if (record == null) {
      return null;
    }

    // The outcome id comes from the answer-options table rather than the challenge-answer-option
    // columns, and is null when the query did not select it.
    Long outcomeId = getFromRecord(record, Tables.ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID);
    ChallengeAnswerOptionsRecord aoRecord = record.into(ChallengeAnswerOptionsRecord.class);

    ChallengeAnswerOption answerOption = new ChallengeAnswerOption();

    answerOption.setId(aoRecord.getId());
    answerOption.setChallengeQuestionId(aoRecord.getChallengeQuestionId());
    answerOption.setAnswerOptionId(aoRecord.getAnswerOptionId());
    // Both odds parts are narrowed to int for Odds.
    answerOption.setOdds(new Odds(aoRecord.getOddsNumerator().intValue(), aoRecord.getOddsDenominator().intValue()));

    // When no outcome is found for the id, orNull() leaves the outcome null.
    answerOption.setOutcome(answerOptionOutcomeDAO.getOutcomeForId(outcomeId).orNull());

    return answerOption;
  }
}
