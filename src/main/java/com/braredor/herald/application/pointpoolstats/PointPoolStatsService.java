/*
 * Thin service over PointPoolStatsDAO that reads the point pool stats of a user in a contest and
 * writes updated stats back, each call in its own serializable transaction.
 */
package com.braredor.herald.application.pointpoolstats;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.PointPoolStats;
import com.braredor.herald.dao.PointPoolStatsDAO;

import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class PointPoolStatsService {
  private final Logger log = LoggerFactory.getLogger(getClass());

  @Inject
  private PointPoolStatsDAO pointPoolStatsDAO;

  @Transactional(TransactionIsolationLevel.SERIALIZABLE)
  public Optional<PointPoolStats> getByUserIdAndContestId(Long userId, Long contestId) {
    return pointPoolStatsDAO.getByUserIdAndContestId(userId, contestId);
  }

  @Transactional(TransactionIsolationLevel.SERIALIZABLE)
  public void update(PointPoolStats stats) {
    pointPoolStatsDAO.update(stats);

  }
}
