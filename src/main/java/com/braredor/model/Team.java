package com.braredor.model;

import com.braredor.knowable.Knowable;

import lombok.Getter;
import lombok.Setter;

/** A team of a sport (table teams). */
@Getter
@Setter
public class Team {
    private Knowable<Text> abbreviation = Knowable.unknown();
}
