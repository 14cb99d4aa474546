/*
 * Holds one answer option of a challenge question, with each field wrapped in Knowable so callers
 * can tell a field never set apart from one that was set. The constructor starts every field as
 * unknown. Each setter wraps its argument with known. The getters return the wrapper itself rather
 * than the raw value, so callers must check it before reading.
 */
package com.braredor.herald.application.model.challenges;

import static com.braredor.knowable.Knowable.known;

import com.braredor.herald.application.model.AnswerOptionOutcome;
import com.braredor.herald.utils.Odds;
import com.braredor.knowable.Knowable;

public class ChallengeAnswerOption {

  private Knowable<Long> id;
  private Knowable<Long> challengeQuestionId;
  private Knowable<Long> answerOptionId;
  private Knowable<AnswerOptionOutcome> outcome;
  private Knowable<Odds> odds;

  /**
   * Every field starts unknown, so a getter called before its setter returns the unknown wrapper
   * rather than a Java null.
   */
  public ChallengeAnswerOption() {
    id = Knowable.unknown();
    challengeQuestionId = Knowable.unknown();
    answerOptionId = Knowable.unknown();
    outcome = Knowable.unknown();
    odds = Knowable.unknown();
  }

  public void setId(Long id) {
    this.id = known(id);
  }

  public void setChallengeQuestionId(Long challengeQuestionId) {
    this.challengeQuestionId = known(challengeQuestionId);
  }

  public void setAnswerOptionId(Long answerOptionId) {
    this.answerOptionId = known(answerOptionId);
  }

  public void setOutcome(AnswerOptionOutcome outcome) {
    this.outcome = known(outcome);
  }

  public void setOdds(Odds odds) {
    this.odds = known(odds);
  }

  public Knowable<Long> getId() {
    return id;
  }

  public Knowable<Long> getChallengeQuestionId() {
    return challengeQuestionId;
  }

  public Knowable<Long> getAnswerOptionId() {
    return answerOptionId;
  }

  public Knowable<AnswerOptionOutcome> getOutcome() {
    return outcome;
  }

  public Knowable<Odds> getOdds() {
    return odds;
  }

}
