/*
 * A value class pairing the points won with the id of the awarding contest; Lombok @Value supplies
 * the constructor, getters and equality.
 */
package com.braredor.herald.application.model.contest.award;

import com.google.common.base.Objects;

import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
public class NetWinningsAward {

  Long points;
  Long awardContestId;

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("points", points)
        .add("contestId", awardContestId)
        .toString();
  }
}
