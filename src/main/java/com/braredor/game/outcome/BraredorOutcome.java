package com.braredor.game.outcome;

import lombok.Value;

/** An outcome row (table answer_option_outcomes). */
@Value
public class BraredorOutcome {
    OutcomeEnum value;
}
