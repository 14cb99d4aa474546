/*
 * Plain holder for one follower's entry in the follow email: display name, profile icon URL, user
 * id and win and loss counts, filled by the factory through the setters below.
 */
package com.braredor.herald.application.notification.email.type.user.follow.template;

public class FollowerBlock {
  String followerName;
  String followerProfileIconUrl;
  long followerUserId;
  long followerWins;
  long followerLosses;

  public void setFollowerName(String name) {
    this.followerName = name;
  }


  public void setFollowerProfileIconUrl(String profileIconUrl) {
    this.followerProfileIconUrl = profileIconUrl;
  }


  public void setFollowerUserId(long userId) {
    this.followerUserId = userId;
  }


  public void setFollowerWins(long wins) {
    this.followerWins = wins;
  }


  public void setFollowerLosses(long losses) {
    this.followerLosses = losses;
  }
}
