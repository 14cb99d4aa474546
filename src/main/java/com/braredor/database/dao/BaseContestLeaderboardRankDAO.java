/*
 * Finds a contest's whole-time leaderboard, reads the rows of its current version whose rank falls
 * in a range, and turns each row into a ContestLeaderboardRank model. getDefaultRanksForRange
 * chains the other three methods: the leaderboard lookup, then the rank query with that
 * leaderboard's id and current version, then fromRecords. When the contest has no whole-time
 * leaderboard it returns an empty list without querying ranks.
 */
package com.braredor.database.dao;

import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARDS;
import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARD_RANKS;

import com.braredor.database.schema.tables.records.ContestLeaderboardRanksRecord;
import com.braredor.database.schema.tables.records.ContestLeaderboardsRecord;
import com.braredor.knowable.Knowable;
import com.braredor.model.Contest;
import com.braredor.model.ContestLeaderboard;
import com.braredor.model.ContestLeaderboardRank;
import com.braredor.model.User;
import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.List;

/** Reads the ranks of a contest's leaderboard. */
public class BaseContestLeaderboardRankDAO extends BaseAbstractDAO {

    /** The ranks in the range on the contest's leaderboard over its whole time, current version, best first. */
    public List<ContestLeaderboardRank> getDefaultRanksForRange(Contest contest, Range<Long> ranks) {
        ContestLeaderboardsRecord leaderboard = getMainLeaderboard(contest.getId().getNonNull());
        if (leaderboard == null) {
            return new ArrayList<>();
        }
        return fromRecords(getRanksForRange(leaderboard.getId(), leaderboard.getCurrentVersion(), ranks), contest);
    }

    /** The contest's leaderboard over its whole time (no start or finish), or null. */
    public ContestLeaderboardsRecord getMainLeaderboard(Long contestId) {
        // A whole-time leaderboard has both START_TIME and FINISH_TIME null; if several exist,
        // ordering by ID with limit 1 picks the lowest id, and fetchOne gives null when there is
        // none.
        return jooq().selectFrom(CONTEST_LEADERBOARDS).where(CONTEST_LEADERBOARDS.CONTEST_ID.eq(contestId))
                .and(CONTEST_LEADERBOARDS.START_TIME.isNull()).and(CONTEST_LEADERBOARDS.FINISH_TIME.isNull())
                .orderBy(CONTEST_LEADERBOARDS.ID).limit(1).fetchOne();
    }

    /** The ranks in the range of the leaderboard's version, best first. */
    public List<ContestLeaderboardRanksRecord> getRanksForRange(Long leaderboardId, Integer version, Range<Long> ranks) {
        // BETWEEN is inclusive at both ends and only the range's endpoint values are used, so
        // Range.open(1L, 10L) still returns ranks 1 to 10; a range with no lower or upper bound
        // makes lowerEndpoint or upperEndpoint throw. Rows are filtered by RANK but ordered by
        // POSITION.
        return jooq().selectFrom(CONTEST_LEADERBOARD_RANKS).where(CONTEST_LEADERBOARD_RANKS.CONTEST_LEADERBOARD_ID.eq(leaderboardId))
                .and(CONTEST_LEADERBOARD_RANKS.VERSION.eq(version))
                .and(CONTEST_LEADERBOARD_RANKS.RANK.between(ranks.lowerEndpoint(), ranks.upperEndpoint()))
                .orderBy(CONTEST_LEADERBOARD_RANKS.POSITION).fetch();
    }

    /**
     * Each rank gets its own new ContestLeaderboard holding only the record's leaderboard id and
     * the given contest, and a User holding only the user id; nothing is shared between the
     * returned ranks.
     */
    protected List<ContestLeaderboardRank> fromRecords(List<ContestLeaderboardRanksRecord> records, Contest contest) {
        List<ContestLeaderboardRank> ranks = new ArrayList<>();
        for (ContestLeaderboardRanksRecord record : records) {
            ContestLeaderboard leaderboard = new ContestLeaderboard();
            leaderboard.setId(Knowable.known(record.getContestLeaderboardId()));
            leaderboard.setContest(Knowable.known(contest));
            ContestLeaderboardRank rank = new ContestLeaderboardRank();
            rank.setLeaderboard(Knowable.known(leaderboard));
            rank.setUser(Knowable.known(new User(record.getUserId())));
            rank.setRank(Knowable.known(record.getRank()));
            rank.setPosition(Knowable.known(record.getPosition()));
            rank.setPointsEarned(Knowable.known(record.getPointsEarned()));
            ranks.add(rank);
        }
        return ranks;
    }
}
