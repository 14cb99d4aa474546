/*
 * Holds one user's point totals in one contest as mutable fields; PointsService changes
 * pointsAvailable and pointsGranted by the same amount on each grant.
 */
package com.braredor.game.point.pool.entity;

import com.braredor.game.contest.entity.Contest;
import com.braredor.user.User;

import lombok.Getter;
import lombok.Setter;

/** A user's points in a contest (table point_pools). */
@Getter
@Setter
public class PointPool {
    private Long id;
    private User user;
    private Contest contest;
    private Long pointsAvailable;
    private Long pointsAtRisk;
    private Long pointsEarned;
    private Long pointsGranted;
}
