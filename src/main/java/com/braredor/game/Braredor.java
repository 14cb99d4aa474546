package com.braredor.game;

import lombok.Value;

/** A joust (table jousts). */
@Value
public class Braredor {
    Long id;
}
