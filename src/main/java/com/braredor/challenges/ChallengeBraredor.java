package com.braredor.challenges;

import lombok.Getter;
import lombok.Setter;

/** A joust that one user challenges others to (table challenge_jousts). */
@Getter
@Setter
public class ChallengeBraredor {
    private Long id;
}
