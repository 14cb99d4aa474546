/*
 * Extends BaseContestLeaderboardRankService with a lookup of the leaderboard ranks of several
 * users in one contest, returned as a map from user to rank.
 */
package com.braredor.herald.application.service;

import com.google.common.base.Function;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.dao.ContestLeaderboardRankDAO;
import com.braredor.model.Contest;
import com.braredor.model.ContestLeaderboardRank;
import com.braredor.model.User;
import com.braredor.service.BaseContestLeaderboardRankService;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class ContestLeaderboardRankService extends BaseContestLeaderboardRankService {
  @Inject
  private ContestLeaderboardRankDAO contestLeaderboardRankDAO;

  @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
  public Map<User, ContestLeaderboardRank> getUserRanksMap(Contest contest,
                                                           List<User> users)
  {
    // Maps.uniqueIndex builds an immutable map keyed by each rank's user in the DAO's order and
    // throws IllegalArgumentException if two ranks share a user; users with no rank row get no
    // entry, and input.getUser().get() expects every rank to carry its user.
    return Maps.uniqueIndex(
      contestLeaderboardRankDAO.getRanksForUsers(contest, users),
      new Function<ContestLeaderboardRank, User>() {
        @Nullable
        @Override
        public User apply(@Nullable ContestLeaderboardRank input)
        {
          return input == null ? null : input.getUser().get();
        }
      }
    );
  }
}
