package com.braredor.game.point.grant.entity;

import com.braredor.game.contest.entity.Contest;
import com.braredor.game.point.grant.model.PointGrantType;
import com.braredor.game.point.pool.entity.PointPool;

import lombok.Getter;
import lombok.Setter;

/** Points granted to a pool, e.g. a prize or a reload bonus (table point_grants). */
@Getter
@Setter
public class PointGrant {
    private Long id;
    private PointPool pointPool;
    private PointGrantType type;
    private Long pointsGranted;
    private Contest prizedContest;
    private String notes;
}
