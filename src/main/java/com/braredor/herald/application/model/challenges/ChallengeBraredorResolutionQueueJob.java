/*
 * Carries a resolution queue job's id and the challenge braredor id it targets; the with-methods
 * return this for chaining, and Lombok generates the getters.
 */
package com.braredor.herald.application.model.challenges;

import lombok.Getter;

@Getter
public class ChallengeBraredorResolutionQueueJob {

  private Integer id;
  private Long challengeBraredorId;

  public ChallengeBraredorResolutionQueueJob withId(Integer id) {
    this.id = id;
    return this;
  }

  public ChallengeBraredorResolutionQueueJob withChallengeBraredorId(Long challengeBraredorId) {
    this.challengeBraredorId = challengeBraredorId;
    return this;
  }

}
