/*
 * Bundles a contest result's final rank with optional net-winnings, final-standing and tickets
 * awards; Lombok @Data supplies the other accessors.
 */
package com.braredor.herald.application.model.contest.award;

import com.google.common.base.Objects;

import lombok.Data;

@Data
public class ContestAward {

  private Long finalRank;
  private NetWinningsAward netWinningsAward;
  private FinalStandingAward finalStandingAward;
  private TicketsAward ticketsAward;

  /**
   * A present final standing award overrides finalRank even when its own rank is null; toString
   * still prints the raw field.
   */
  public Long getFinalRank() {
    return finalStandingAward == null ? finalRank : finalStandingAward.getRank();
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("rank", finalRank)
        .add("netWinnings", netWinningsAward)
        .add("finalStandingAward", finalStandingAward)
        .add("ticketsAward", ticketsAward)
        .omitNullValues()
        .toString();
  }
}
