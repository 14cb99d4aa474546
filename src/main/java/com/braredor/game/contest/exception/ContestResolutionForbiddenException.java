package com.braredor.game.contest.exception;

/** The contest may not be queued for resolution, e.g. because it already is. */
public class ContestResolutionForbiddenException extends Exception {
    public ContestResolutionForbiddenException(String message) {
        super(message);
    }
}
