package com.braredor.game.contest.request.entity;

import com.braredor.game.contest.entity.Contest;

import lombok.Getter;
import lombok.Setter;

/** A user's request to join a contest (table contest_request_logs). */
@Getter
@Setter
public class ContestRequestLog {
    private Long id;
    private Contest contest;
}
