/*
 * Unchecked exception for a point pool that cannot be found; its four constructors pass message
 * and cause straight to RuntimeException and add no state.
 */
package com.braredor.game.point.pool.exception;

public class NoSuchPointPoolException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoSuchPointPoolException() {
    }

    public NoSuchPointPoolException(final String message) {
        super(message);
    }

    public NoSuchPointPoolException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public NoSuchPointPoolException(final Throwable cause) {
        super(cause);
    }
}
