/*
 * Builds a point pool from its persistence entity. It keeps the pool's id and only the ids of its
 * user and contest, each wrapped in a new model object. All three fields are final and set at
 * construction.
 */
package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import lombok.Getter;

/** A user's points in a contest (table point_pools). */
@Getter
public class PointPool implements Identifiable {
    private final Knowable<Long> id;
    private final Knowable<User> user;
    private final Knowable<Contest> contest;

    public PointPool(com.braredor.game.point.pool.entity.PointPool entity) {
        this.id = Knowable.known(entity.getId());
        this.user = Knowable.known(new User(entity.getUser().getId()));
        this.contest = Knowable.known(new Contest(entity.getContest().getId()));
    }
}
