package com.braredor.game.contest.leaderboard;

import lombok.Value;

/** A contest leaderboard (table contest_leaderboards) and the version of its ranks in force. */
@Value
public class ContestLeaderboard {
    Long id;
    Integer currentVersion;
}
