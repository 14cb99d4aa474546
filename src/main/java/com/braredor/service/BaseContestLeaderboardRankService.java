package com.braredor.service;

import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARD_RANKS;

import com.braredor.database.schema.tables.ContestLeaderboardRanks;

/** Base of the contest leaderboard rank services. */
public class BaseContestLeaderboardRankService extends AbstractService {

    @Override
    public ContestLeaderboardRanks getPrimaryTable() {
        return CONTEST_LEADERBOARD_RANKS;
    }
}
