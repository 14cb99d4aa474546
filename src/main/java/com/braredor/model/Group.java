package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import lombok.Getter;

/** A group of users (table groups_users lists its members). */
@Getter
public class Group implements Identifiable {
    private final Knowable<Long> id;

    public Group(Long id) {
        this.id = Knowable.known(id);
    }
}
