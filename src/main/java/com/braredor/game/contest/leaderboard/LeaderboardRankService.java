package com.braredor.game.contest.leaderboard;

import com.braredor.database.dao.BaseContestLeaderboardRankDAO;
import com.braredor.database.schema.tables.records.ContestLeaderboardRanksRecord;
import com.braredor.database.schema.tables.records.ContestLeaderboardsRecord;
import com.braredor.user.UserRepository;
import com.google.common.collect.Range;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/** Reads the ranks that the leaderboard rankers wrote. */
@Singleton
public class LeaderboardRankService {

    @Inject
    private BaseContestLeaderboardRankDAO contestLeaderboardRankDAO;

    @Inject
    private UserRepository userRepository;

    /** The contest's leaderboard over its whole time (no start or finish), or null. */
    public ContestLeaderboard getMainContestLeaderboard(Long contestId) {
        ContestLeaderboardsRecord record = contestLeaderboardRankDAO.getMainLeaderboard(contestId);
        return record == null ? null : new ContestLeaderboard(record.getId(), record.getCurrentVersion());
    }

    /** The ranks in the range, of the leaderboard's current version, best first. */
    public List<LeaderboardRank> getByContestLeaderboardAndRanksRange(ContestLeaderboard leaderboard, Range<Long> ranks) {
        List<LeaderboardRank> result = new ArrayList<>();
        for (ContestLeaderboardRanksRecord record : contestLeaderboardRankDAO.getRanksForRange(leaderboard.getId(),
                leaderboard.getCurrentVersion(), ranks)) {
            result.add(new LeaderboardRank(userRepository.findById(record.getUserId()), record.getRank()));
        }
        return result;
    }
}
