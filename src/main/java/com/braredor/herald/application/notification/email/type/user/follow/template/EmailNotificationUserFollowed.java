package com.braredor.herald.application.notification.email.type.user.follow.template;

import com.braredor.email.template.EmailTemplate;

import java.util.Collection;

/**
 * Model for the email template. The template reads the fields directly, so renaming a field
 * affects the template.
 */
public class EmailNotificationUserFollowed implements EmailTemplate {
  // url of the braredor domain
  String braredorDomain;
  // url of the braredor logo
  String braredorLogo;
  // number of followers shown, only set when there is more than one
  Integer followersCount;
  // followers information
  Collection<FollowerBlock> followers;

  public void setBraredorDomain(String braredorDomain) {
    this.braredorDomain = braredorDomain;
  }


  public void setBraredorLogoUrl(String braredorLogoUrl) {
    this.braredorLogo = braredorLogoUrl;
  }


  /**
   * A single follower, or none, leaves followersCount null. For example, three followers set it to
   * 3.
   */
  public void setFollowers(Collection<FollowerBlock> followers) {
    if (followers.size() > 1) {
      this.followersCount = followers.size();
    } else {
      this.followersCount = null;
    }
    this.followers = followers;
  }
}
