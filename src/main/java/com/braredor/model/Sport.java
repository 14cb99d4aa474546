/*
 * Holds a sport's id, its abbreviation and the matching sport of the sports data feed. Lombok
 * makes equals and hashCode compare all three fields.
 */
package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;
import com.braredor.model.sportsdata.SDSport;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/** A sport (table sports). */
@Getter
@Setter
@EqualsAndHashCode
public class Sport implements Identifiable {
    private Knowable<Long> id = Knowable.unknown();
    private String abbreviation;
    private SDSport sdSport;
}
