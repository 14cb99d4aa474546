/*
 * Records one user's stake in a challenge braredor: point pool, points risked and refunded, net
 * points earned and outcome. Each is wrapped in Knowable and starts unknown, each setter marks its
 * field known, and the getters return the wrappers. getPointsRiskedRemaining derives the stake
 * still in play from the risked and refunded amounts.
 */
package com.braredor.herald.application.model.challenges;

import static com.braredor.knowable.Knowable.known;

import com.braredor.herald.application.model.PointPool;
import com.braredor.herald.utils.Outcome;
import com.braredor.knowable.Knowable;

public class ChallengeUserBraredor {

  private Knowable<Long> id;
  private Knowable<Long> challengeBraredorId;
  private Knowable<PointPool> pointPool;
  private Knowable<Long> pointsRisked;
  private Knowable<Long> pointsRefunded;
  private Knowable<Long> netPointsEarned;
  private Knowable<Outcome> braredorOutcome;

  public ChallengeUserBraredor() {
    id = Knowable.unknown();
    challengeBraredorId = Knowable.unknown();
    pointPool = Knowable.unknown();
    pointsRisked = Knowable.unknown();
    pointsRefunded = Knowable.unknown();
    netPointsEarned = Knowable.unknown();
    braredorOutcome = Knowable.unknown();
  }

  public void setId(Long id) {
    this.id = known(id);
  }

  public void setChallengeBraredorId(Long challengeBraredorId) {
    this.challengeBraredorId = known(challengeBraredorId);
  }

  public void setPointPool(PointPool pointPool) {
    this.pointPool = known(pointPool);
  }

  public void setPointsRisked(Long pointsRisked) {
    this.pointsRisked = known(pointsRisked);
  }

  public void setPointsRefunded(Long pointsRefunded) {
    this.pointsRefunded = known(pointsRefunded);
  }

  public void setNetPointsEarned(Long netPointsEarned) {
    this.netPointsEarned = known(netPointsEarned);
  }

  public void setBraredorOutcome(Outcome braredorOutcome) {
    this.braredorOutcome = known(braredorOutcome);
  }


  /**
   * Returns 0 when the risked amount is unknown or null, because there is nothing to subtract
   * from; otherwise it returns risked minus refunded, with a missing refund counting as none.
   * Example: risked 100 and refunded 30 gives 70, while risked 100 with the refund unknown gives
   * 100.
   */
  public long getPointsRiskedRemaining() {
    if (!pointsRisked.isKnown() || pointsRisked.isNull()) {
      return 0L;
    }

    long pointsRiskedRemaining = pointsRisked.getNonNull();

    // Both checks guard the getNonNull call, so the refund is subtracted only when it was set and
    // holds a value.
    if (pointsRefunded.isKnown() && pointsRefunded.isNotNull()) {
      pointsRiskedRemaining -= pointsRefunded.getNonNull();
    }

    return pointsRiskedRemaining;

  }

  public Knowable<Long> getId() {
    return id;
  }

  public Knowable<Long> getChallengeBraredorId() {
    return challengeBraredorId;
  }

  public Knowable<PointPool> getPointPool() {
    return pointPool;
  }

  public Knowable<Long> getPointsRisked() {
    return pointsRisked;
  }

  public Knowable<Long> getPointsRefunded() {
    return pointsRefunded;
  }

  public Knowable<Long> getNetPointsEarned() {
    return netPointsEarned;
  }

  public Knowable<Outcome> getBraredorOutcome() {
    return braredorOutcome;
  }

}
