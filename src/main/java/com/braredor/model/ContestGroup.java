package com.braredor.model;

import com.braredor.knowable.Knowable;

import lombok.Getter;
import lombok.Setter;

/** A group of users that plays a contest together (table contests_groups). */
@Getter
@Setter
public class ContestGroup {
    private Knowable<Contest> contest = Knowable.unknown();
    private Knowable<Group> group = Knowable.unknown();
    private Knowable<Boolean> enableDefaultPicks = Knowable.unknown();
}
