/*
 * Holds one user's standing on a leaderboard: the leaderboard, the user, rank, position and points
 * earned, each a Knowable left unknown until its setter is called.
 */
package com.braredor.model;

import com.braredor.knowable.Knowable;

import lombok.Getter;
import lombok.Setter;

/** A user's rank on a contest leaderboard (table contest_leaderboard_ranks). */
@Getter
@Setter
public class ContestLeaderboardRank {
    private Knowable<ContestLeaderboard> leaderboard = Knowable.unknown();
    private Knowable<User> user = Knowable.unknown();
    private Knowable<Long> rank = Knowable.unknown();
    private Knowable<Long> position = Knowable.unknown();
    private Knowable<Long> pointsEarned = Knowable.unknown();
}
