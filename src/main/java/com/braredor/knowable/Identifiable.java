package com.braredor.knowable;

/** A model object with a database id. */
public interface Identifiable {
    Knowable<Long> getId();
}
