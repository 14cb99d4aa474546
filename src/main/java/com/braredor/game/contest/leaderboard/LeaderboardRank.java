package com.braredor.game.contest.leaderboard;

import com.braredor.user.User;

import lombok.Value;

/** A user's rank on a leaderboard (table contest_leaderboard_ranks). */
@Value
public class LeaderboardRank {
    User user;
    Long rank;
}
