/*
 * Holds a leaderboard's id and its contest as Knowable values, both unknown until a setter fills
 * them.
 */
package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import lombok.Getter;
import lombok.Setter;

/** A leaderboard of a contest (table contest_leaderboards). */
@Getter
@Setter
public class ContestLeaderboard implements Identifiable {
    private Knowable<Long> id = Knowable.unknown();
    private Knowable<Contest> contest = Knowable.unknown();
}
