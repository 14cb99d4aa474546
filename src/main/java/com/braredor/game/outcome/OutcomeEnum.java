package com.braredor.game.outcome;

/** The outcome of a joust for a user; the ids are those of answer_option_outcomes. */
public enum OutcomeEnum {
    PENDING(1L), WIN(2L), LOSE(3L), DRAW(4L), CANCELED(5L), REFUNDED(6L);

    private final Long id;

    OutcomeEnum(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
