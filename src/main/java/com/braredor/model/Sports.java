package com.braredor.model;

import lombok.Data;

/** A sport (table sports), as a sports event names it. */
@Data
public class Sports {
    private Long id;
    private String abbreviation;
}
