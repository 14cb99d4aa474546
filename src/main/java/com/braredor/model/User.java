package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/** A user (table users); users are equal by id. */
@Getter
@EqualsAndHashCode
public class User implements Identifiable {
    private final Knowable<Long> id;

    public User(Long id) {
        this.id = Knowable.known(id);
    }
}
