package com.braredor.database.dao;

import com.braredor.database.schema.tables.records.ContestLeaderboardRanksRecord;
import com.braredor.knowable.Knowable;
import com.braredor.model.Contest;
import com.braredor.model.ContestLeaderboard;
import com.braredor.model.ContestLeaderboardRank;
import com.braredor.model.User;

import java.util.ArrayList;
import java.util.List;

/** Reads the ranks of a contest's leaderboard. */
public class BaseContestLeaderboardRankDAO extends BaseAbstractDAO {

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
