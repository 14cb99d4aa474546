package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import lombok.Getter;
import lombok.Setter;

/** A page of jousts, e.g. one game's event page (table pages). */
@Getter
@Setter
public class Page implements Identifiable {
    private Knowable<Long> id = Knowable.unknown();
    private Knowable<Team> homeTeam = Knowable.unknown();
    private Knowable<Team> awayTeam = Knowable.unknown();
}
