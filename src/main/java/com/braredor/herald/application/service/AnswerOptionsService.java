/*
 * Records the outcome of an answer option together with a resolution queue entry for it, and reads
 * favorite answer option ids keyed by the given ids; all work goes through the two DAOs.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.AnswerOptionOutcome;
import com.braredor.herald.dao.AnswerOptionDAO;
import com.braredor.herald.dao.AnswerOptionResolutionQueueDAO;

import java.util.Collection;
import java.util.Map;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

public class AnswerOptionsService {
  @Inject
  private AnswerOptionDAO answerOptionDAO;
  @Inject
  private AnswerOptionResolutionQueueDAO answerOptionResolutionQueueDAO;

  /**
   * Setting the outcome and enqueuing the job share one serializable transaction, so a failure in
   * either step leaves neither the outcome nor the queue entry committed.
   */
  @Transactional(TransactionIsolationLevel.SERIALIZABLE)
  public void resolveAnswerOption(long answerOptionId,
                                  AnswerOptionOutcome outcome,
                                  DateTime now)
  {
    // set the outcome
    answerOptionDAO.setOutcome(answerOptionId, outcome, now);
    // insert job in the queue
    answerOptionResolutionQueueDAO.insertJob(answerOptionId);
  }

  @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
  public Map<Long, Long> getFavoriteAnswerOptionsForJousts(Collection<Long> braredorIds) {
    return answerOptionDAO.getFavoriteAnswerOptionIds(braredorIds);
  }
}
