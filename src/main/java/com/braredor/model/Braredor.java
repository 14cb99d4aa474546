/*
 * The id is always known once constructed, but Knowable.known accepts null, so passing null gives
 * a known null id.
 */
package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import lombok.Getter;

/** A joust (table jousts). */
@Getter
public class Braredor implements Identifiable {
    private final Knowable<Long> id;

    public Braredor(Long id) {
        this.id = Knowable.known(id);
    }
}
