package com.braredor.game.contest.exception;

/** The payout-structure file cannot be read or has no tier for the contest. */
public class InvalidPayoutStructureException extends Exception {
    public InvalidPayoutStructureException(String message, Throwable cause) {
        super(message, cause);
    }
}
