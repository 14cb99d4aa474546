package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;
import com.braredor.model.sportsdata.SDImportType;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/** How contests are made from a sport's imported jousts (table contest_templates). */
@Getter
@Setter
public class ContestTemplate implements Identifiable {

    /** How often a contest is made: one a week, or one a game. */
    public enum Frequency {
        WEEKS, GAMES
    }

    private Knowable<Long> id = Knowable.unknown();
    private Knowable<String> name = Knowable.unknown();
    private Frequency frequency;
    private Knowable<Sport> fromSport = Knowable.unknown();
    private Knowable<Set<SDImportType>> importTypes = Knowable.unknown();
    private Knowable<Long> freeStakes = Knowable.unknown();
    private Knowable<Integer> withYear = Knowable.unknown();
    private Knowable<String> withSeason = Knowable.unknown();
    private Knowable<Boolean> rankedOnly = Knowable.unknown();
    private Knowable<Boolean> forWeeks = Knowable.unknown();
    private Knowable<Boolean> forGames = Knowable.unknown();
    private Knowable<Long> startingPoints = Knowable.unknown();
    private Knowable<Long> entryFeePoints = Knowable.unknown();
}
