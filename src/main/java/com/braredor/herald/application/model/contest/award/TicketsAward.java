/*
 * A value class for a tickets award, holding an amount, a bank id, a contest id and an optional
 * rank that equals and hashCode ignore. Each create factory ends in the four-argument form, which
 * unwraps the Bank and Contest ids into plain longs.
 */
package com.braredor.herald.application.model.contest.award;

import com.google.common.base.Objects;
import com.braredor.model.Bank;
import com.braredor.model.BankTransaction;
import com.braredor.model.Contest;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
@EqualsAndHashCode(exclude = "rank")
public class TicketsAward {

  Long rank;
  BigDecimal ticketAmount;
  long bankId;
  long contestId;

  public static TicketsAward create(final Bank bank, final Contest contest, final BigDecimal ticketAmount) {
    return create(bank, contest, ticketAmount, null);
  }

  /**
   * Takes the bank and amount from the transaction and builds a Contest from the id alone, only so
   * the shared factory can read that id back.
   */
  public static TicketsAward create(final BankTransaction txn, final long contestId) {
    return create(txn.getBank().getNonNull(), new Contest(contestId), txn.getAmount().getNonNull());
  }

  public static TicketsAward create(
      final Bank bank,
      final Contest contest,
      final BigDecimal ticketAmount,
      final Long rank
  ) {
    // The ids are stored as primitive longs, so each is read with getNonNull instead of being kept
    // as a Knowable.
    return new TicketsAward(rank, ticketAmount, bank.getId().getNonNull(), contest.getId().getNonNull());
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("rank", rank)
        .add("ticketsAmount", ticketAmount)
        .add("contestId", contestId)
        .toString();
  }
}
