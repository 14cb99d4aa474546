/*
 * Settles a bet made of one or more legs into a net points result. calculatePayout with a leg list
 * collects each leg's outcome and reduces them with getOverallOutcome. On a win, it multiplies the
 * winning legs' odds through calculateCombinedOdds, then scales the stake with the odds-based
 * calculatePayout. A pending result gives an absent Optional; every other result gives a Payout.
 * The class is stateless and cannot be instantiated.
 */
package com.braredor.herald.utils;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

public final class PayoutCalculator {

  private PayoutCalculator() {
    // noop
  }

  /**
   * Multiplies each leg's total return ((numerator + denominator) / denominator), then subtracts
   * the stake back out. For example, 1/1 and 2/1 give 2/1 × 3/1 = 6/1 returned, so the combined
   * odds are 5/1. An empty list gives 0/1.
   */
  public static Odds calculateCombinedOdds(List<Odds> oddsList) {
    long totalPayoutNumerator = 1;
    long totalPayoutDenominator = 1;
    for (Odds odds : oddsList) {
      long payoutNumerator = (long) odds.getNumerator() + odds.getDenominator();
      long payoutDenominator = odds.getDenominator();

      // multiplyExact and toIntExact throw ArithmeticException instead of silently wrapping when
      // many legs or large denominators overflow.
      totalPayoutNumerator = Math.multiplyExact(totalPayoutNumerator, payoutNumerator);
      totalPayoutDenominator = Math.multiplyExact(totalPayoutDenominator, payoutDenominator);
    }

    return Odds.builder()
        .withNumerator(Math.toIntExact(totalPayoutNumerator - totalPayoutDenominator))
        .withDenominator(Math.toIntExact(totalPayoutDenominator))
        .build();
  }

  public static Optional<Payout> calculatePayout(
      long pointsRisked,
      long freePointsRisked,
      List<ConditionalOdds> conditionalOddsList) {
    List<Outcome> outcomes = new ArrayList<>();
    List<Odds> winOddsList = new ArrayList<>();
    // Only WIN legs contribute odds, but the overall outcome is decided over all legs.
    for (ConditionalOdds conditionalOdds : conditionalOddsList) {
      outcomes.add(conditionalOdds.getOutcome());

      if (conditionalOdds.getOutcome() == Outcome.WIN) {
        winOddsList.add(conditionalOdds.getOdds());
      }
    }

    Outcome overallOutcome = getOverallOutcome(outcomes);
    switch (overallOutcome) {
      case PENDING:
        return Optional.absent();

      case WIN:
        long totalPointsBet = pointsRisked + freePointsRisked;
        Odds combinedOdds = calculateCombinedOdds(winOddsList);
        // A stake of exactly one free point and no real points always nets one point, whatever the
        // odds.
        long netPointsEarned =
            freePointsRisked == 1 && pointsRisked == 0
                ? 1
                : calculatePayout(totalPointsBet, combinedOdds);

        return Optional.of(
            Payout.builder()
                .withNetPointsEarned(netPointsEarned)
                .withCombinedOdds(combinedOdds)
                .build());

      // Only real points are lost; free points risked are not subtracted.
      case LOSE:
        return Optional.of(
            Payout.builder()
                .withNetPointsEarned(-pointsRisked)
                .withCombinedOdds(Odds.builder().withNumerator(0).withDenominator(0).build())
                .build());

      case DRAW:
      case CANCELED:
      case REFUNDED:
        return Optional.of(
            Payout.builder()
                .withNetPointsEarned(0L)
                .withCombinedOdds(Odds.builder().withNumerator(1).withDenominator(1).build())
                .build());

      default:
        throw new RuntimeException(
            "Unhandled value for " + Outcome.class.getName() + ": " + overallOutcome);
    }
  }

  /**
   * A single leg passes through unchanged. Otherwise, any pending leg, wherever it appears,
   * returns PENDING at once. The remaining priority is loss, then win, then refund, then draw.
   * All-cancelled legs and an empty list both reach CANCELED. For example, WIN and CANCELED give
   * WIN, and WIN and LOSE give LOSE.
   */
  public static Outcome getOverallOutcome(List<Outcome> outcomes) {
    if (outcomes.size() == 1) {
      return outcomes.get(0);
    }

    boolean hasAtLeastOneWin = false;
    boolean hasAtLeastOneLoss = false;
    boolean hasAtLeastOneDraw = false;
    boolean hasAtLeastOneRefunded = false;

    for (Outcome outcome : outcomes) {
      switch (outcome) {
        case WIN:
          hasAtLeastOneWin = true;
          break;

        case LOSE:
          hasAtLeastOneLoss = true;
          break;

        case DRAW:
          hasAtLeastOneDraw = true;
          break;

        case REFUNDED:
          hasAtLeastOneRefunded = true;
          break;

        case CANCELED:
          break;

        case PENDING:
          return Outcome.PENDING;

        default:
          throw new RuntimeException(
              "Unhandled value for " + Outcome.class.getName() + ": " + outcome);
      }
    }

    if (hasAtLeastOneLoss) {
      return Outcome.LOSE;
    }

    if (hasAtLeastOneWin) {
      return Outcome.WIN;
    }

    if (hasAtLeastOneRefunded) {
      return Outcome.REFUNDED;
    }

    if (hasAtLeastOneDraw) {
      return Outcome.DRAW;
    }

    return Outcome.CANCELED;
  }

  public static Long calculatePayout(long pointsRisked, Odds odds) {
    return calculatePayout(pointsRisked, odds, false);
  }

  /**
   * Computes stake × numerator / denominator as a double; for example, 10 points at 5/2 gives
   * 25.0. By default Math.round rounds half up, so 2.5 becomes 3, while roundDown truncates it to
   * 2.
   */
  public static Long calculatePayout(long pointsRisked, Odds odds, boolean roundDown) {
    double rawPayment = (double) pointsRisked * odds.getNumerator() / odds.getDenominator();
    return roundDown ? (long) rawPayment : Math.round(rawPayment);
  }
}
