package com.braredor.user.exception;

/** An answer option that the question does not have. */
public class NoSuchAnswerException extends Exception {
    public NoSuchAnswerException(String message) {
        super(message);
    }
}
