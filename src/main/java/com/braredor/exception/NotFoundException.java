package com.braredor.exception;

/** Something looked for is not there. */
public class NotFoundException extends Exception {
    public NotFoundException(String message) {
        super(message);
    }
}
