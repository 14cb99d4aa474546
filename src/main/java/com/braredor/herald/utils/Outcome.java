/*
 * Defines the states a bet or one of its legs can be in, and parses their names in any letter
 * case, throwing an unchecked exception for unknown names.
 */
package com.braredor.herald.utils;

public enum Outcome {
  PENDING,
  WIN,
  LOSE,
  DRAW,
  CANCELED,
  REFUNDED;

  public static Outcome toOutcome(String outcome) {
    // Uppercasing first means "win" and "Win" both match; a null argument fails here, before the
    // switch.
    switch(outcome.toUpperCase()) {
      case "PENDING":
      return PENDING;

      case "WIN":
      return WIN;

      case "LOSE":
      return LOSE;

      case "DRAW":
      return DRAW;

      case "CANCELED":
      return CANCELED;

      case "REFUNDED":
      return REFUNDED;

      default:
      throw new RuntimeException("Unhandled value for " + Outcome.class.getName() + ": " + outcome.toUpperCase());
    }
  }
}
