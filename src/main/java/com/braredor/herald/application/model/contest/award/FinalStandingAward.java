/*
 * A value class holding a standing's rank, points and awarding contest id. Rank is excluded from
 * equals and hashCode, so awards that differ only in rank compare equal.
 */
package com.braredor.herald.application.model.contest.award;

import com.google.common.base.Objects;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
@AllArgsConstructor
@EqualsAndHashCode(exclude = "rank")
public class FinalStandingAward {

  Long rank;
  Long points;
  Long awardContestId;

  /**
   * Builds an award with no rank yet, passing null for it.
   */
  public FinalStandingAward(Long points, Long awardContestId) {
    this(null, points, awardContestId);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("rank", rank)
        .add("points", points)
        .add("contestId", awardContestId)
        .toString();
  }
}
