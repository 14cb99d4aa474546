package com.braredor.herald.application.model.challenges;

/**
 * Holds one ChallengeUserBraredor and one ChallengeAnswerOption. Each field stays null until its
 * with-method is called on this instance.
 */
public class ChallengeUserBraredorAnswerOption {

  private ChallengeUserBraredor userBraredor;
  private ChallengeAnswerOption answerOption;

  public ChallengeUserBraredorAnswerOption withUserBraredor(final ChallengeUserBraredor userBraredor) {
    this.userBraredor = userBraredor;
    return this;
  }

  public ChallengeUserBraredorAnswerOption withAnswerOption(final ChallengeAnswerOption answerOption) {
    this.answerOption = answerOption;
    return this;
  }

  public ChallengeUserBraredor getUserBraredor() {
    return userBraredor;
  }

  public ChallengeAnswerOption getAnswerOption() {
    return answerOption;
  }
}
