/*
 * Holds a season week's id, its week number and its start and finish times. Each is a Knowable
 * left unknown until its setter is called.
 */
package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import lombok.Getter;
import lombok.Setter;

import org.joda.time.DateTime;

/** A numbered week of a sport's season (table weeks). */
@Getter
@Setter
public class Week implements Identifiable {
    private Knowable<Long> id = Knowable.unknown();
    private Knowable<Integer> week = Knowable.unknown();
    private Knowable<DateTime> startTime = Knowable.unknown();
    private Knowable<DateTime> finishTime = Knowable.unknown();
}
