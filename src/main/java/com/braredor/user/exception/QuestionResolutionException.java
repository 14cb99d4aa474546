package com.braredor.user.exception;

/** A question that cannot be resolved as asked. */
public class QuestionResolutionException extends Exception {
    public QuestionResolutionException(String message) {
        super(message);
    }
}
