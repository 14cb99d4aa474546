/*
 * Unchecked exception carrying a message; the varargs constructor builds that message with
 * String.format, so a mismatched format and argument list throws IllegalFormatException before
 * this exception is created.
 */
package com.braredor.herald.application.exception;

public class InvalidContestPayoutStateException extends RuntimeException {
  public InvalidContestPayoutStateException(String message) {
    super(message);
  }

  public InvalidContestPayoutStateException(String format, Object... args) {
    super(String.format(format, args));
  }
}
