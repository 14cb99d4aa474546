package com.braredor.game.contest.entity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/** A contest waiting on the resolution queue to be paid out (table contest_resolution_queue). */
@Getter
@Setter
@ToString
public class ContestResolutionTask {
    private Long id;
    private Contest contest;
}
