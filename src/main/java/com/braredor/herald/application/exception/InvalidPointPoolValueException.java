/*
 * Unchecked exception offering the usual RuntimeException constructors: none, a message, a message
 * with a cause, and a cause alone.
 */
package com.braredor.herald.application.exception;

public class InvalidPointPoolValueException extends RuntimeException {
  public InvalidPointPoolValueException() {
  }

  public InvalidPointPoolValueException(String message) {
    super(message);
  }

  public InvalidPointPoolValueException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * With only a cause, Throwable uses the cause's toString as the message, or null when the cause
   * is null.
   */
  public InvalidPointPoolValueException(Throwable cause) {
    super(cause);
  }
}
