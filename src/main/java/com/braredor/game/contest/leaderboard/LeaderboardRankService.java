package com.braredor.game.contest.leaderboard;

import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARDS;
import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARD_RANKS;

import com.braredor.database.DSLContextProvider;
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
    private DSLContextProvider jooq;

    @Inject
    private UserRepository userRepository;

    /** The contest's leaderboard over its whole time (no start or finish), or null. */
    public ContestLeaderboard getMainContestLeaderboard(Long contestId) {
        ContestLeaderboardsRecord record = jooq.get().selectFrom(CONTEST_LEADERBOARDS)
                .where(CONTEST_LEADERBOARDS.CONTEST_ID.eq(contestId))
                .and(CONTEST_LEADERBOARDS.START_TIME.isNull()).and(CONTEST_LEADERBOARDS.FINISH_TIME.isNull())
                .orderBy(CONTEST_LEADERBOARDS.ID).limit(1).fetchOne();
        return record == null ? null : new ContestLeaderboard(record.getId(), record.getCurrentVersion());
    }

    /** The ranks in the range, of the leaderboard's current version, best first. */
    public List<LeaderboardRank> getByContestLeaderboardAndRanksRange(ContestLeaderboard leaderboard, Range<Long> ranks) {
        List<LeaderboardRank> result = new ArrayList<>();
        for (ContestLeaderboardRanksRecord record : jooq.get().selectFrom(CONTEST_LEADERBOARD_RANKS)
                .where(CONTEST_LEADERBOARD_RANKS.CONTEST_LEADERBOARD_ID.eq(leaderboard.getId()))
                .and(CONTEST_LEADERBOARD_RANKS.VERSION.eq(leaderboard.getCurrentVersion()))
                .and(CONTEST_LEADERBOARD_RANKS.RANK.between(ranks.lowerEndpoint(), ranks.upperEndpoint()))
                .orderBy(CONTEST_LEADERBOARD_RANKS.POSITION).fetch()) {
            result.add(new LeaderboardRank(userRepository.findById(record.getUserId()), record.getRank()));
        }
        return result;
    }
}
