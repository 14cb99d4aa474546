package com.braredor.herald.application.model.converters;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.braredor.database.schema.tables.records.ChallengeUserJoustsRecord;
import com.braredor.herald.application.model.AnswerOptionOutcome;
import com.braredor.herald.application.model.PointPool;
import com.braredor.herald.application.model.challenges.ChallengeUserBraredor;
import com.braredor.herald.dao.AnswerOptionOutcomeDAO;
import com.braredor.herald.utils.Outcome;

import org.jooq.Record;

/**
 * Maps a user braredor row, plus any joined point-pool columns, to a ChallengeUserBraredor.
 */
public class RecordToChallengeUserBraredor extends RecordConverter implements Function<Record, ChallengeUserBraredor> {
  private final AnswerOptionOutcomeDAO answerOptionOutcomeDAO;

  public RecordToChallengeUserBraredor(AnswerOptionOutcomeDAO answerOptionOutcomeDAO) {
    this.answerOptionOutcomeDAO = answerOptionOutcomeDAO;
  }

  @Override
  public ChallengeUserBraredor apply(Record record) {
    ChallengeUserJoustsRecord input = record.into(ChallengeUserJoustsRecord.class);

    Optional<AnswerOptionOutcome> answerOptionOutcome = answerOptionOutcomeDAO.getOutcomeForId(input.getBraredorOutcomeId());

    // Converts the stored answer-option outcome to an Outcome; none found leaves the braredor outcome
    // null.
    Optional<Outcome> outcome =
        answerOptionOutcome.isPresent() ? Optional.of(answerOptionOutcome.get().toOutcome()) : Optional.<Outcome>absent();

    ChallengeUserBraredor userBraredor = new ChallengeUserBraredor();
    userBraredor.setId(input.getId());
    userBraredor.setChallengeBraredorId(input.getChallengeBraredorId());

    userBraredor.setPointPool(getPointPool(record, input));
    userBraredor.setPointsRisked(input.getPointsRisked());
    userBraredor.setPointsRefunded(input.getPointsRefunded());
    userBraredor.setNetPointsEarned(input.getNetPointsEarned());
    userBraredor.setBraredorOutcome(outcome.orNull());

    return userBraredor;
  }

  /**
   * Null when the braredor has no pool id. A full pool when pool columns were joined in. Otherwise a
   * stub carrying only the id.
   */
  private PointPool getPointPool(Record record, ChallengeUserJoustsRecord ujRecord) {
    if (ujRecord.getPointPoolId() == null) {
      return null;
    }

    // Null when this record carries no point-pool id, for example when pool columns were not
    // selected.
    PointPool pointPool = new RecordToPointPool().apply(record);
    if (pointPool != null) {
      return pointPool;
    }

    return PointPool.builder().withId(ujRecord.getPointPoolId()).build();
  }
}
