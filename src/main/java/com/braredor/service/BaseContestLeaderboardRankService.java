package com.braredor.service;

import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARD_RANKS;

import com.braredor.database.dao.BaseContestLeaderboardRankDAO;
import com.braredor.database.schema.tables.ContestLeaderboardRanks;
import com.braredor.model.Contest;
import com.braredor.model.ContestLeaderboardRank;
import com.google.common.collect.Range;
import com.google.inject.Inject;

import java.util.List;

/** Base of the contest leaderboard rank services. */
public class BaseContestLeaderboardRankService extends AbstractService {

    @Inject
    private BaseContestLeaderboardRankDAO baseContestLeaderboardRankDAO;

    @Override
    public ContestLeaderboardRanks getPrimaryTable() {
        return CONTEST_LEADERBOARD_RANKS;
    }

    /** The ranks in the range on the contest's leaderboard over its whole time. */
    public List<ContestLeaderboardRank> getDefaultLeaderboardRanksForRange(Contest contest, Range<Long> ranks) {
        return baseContestLeaderboardRankDAO.getDefaultRanksForRange(contest, ranks);
    }
}
