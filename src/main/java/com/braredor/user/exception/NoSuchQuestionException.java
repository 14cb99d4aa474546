package com.braredor.user.exception;

/** A question that is not there. */
public class NoSuchQuestionException extends Exception {
    public NoSuchQuestionException(String message) {
        super(message);
    }
}
