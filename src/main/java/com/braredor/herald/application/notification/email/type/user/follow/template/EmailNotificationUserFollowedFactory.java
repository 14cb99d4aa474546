/*
 * Builds the template model for a follow email from a batch of follow notifications. create fills
 * in the site domain and logo URL from configuration, then maps every notification to a
 * FollowerBlock carrying the follower's name, id, icon URL and win and loss counts. It hands those
 * blocks to the model, which derives the follower count from them.
 */
package com.braredor.herald.application.notification.email.type.user.follow.template;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.image.storage.ProfileImageStorage;
import com.braredor.notification.type.user.follow.NotificationUserFollowed;

import java.util.Collection;

@Singleton
public class EmailNotificationUserFollowedFactory {
  @Inject
  private ProfileImageStorage profileImageStorage;
  @Inject
  private BraredorSiteConfiguration siteConfiguration;
  @Inject
  private StaticImagesConfiguration staticImagesConfiguration;

  public EmailNotificationUserFollowed create(Collection<NotificationUserFollowed> notifications) {
    EmailNotificationUserFollowed notification = new EmailNotificationUserFollowed();
    // site configuration
    notification.setBraredorDomain(siteConfiguration.getDomain());
    notification.setBraredorLogoUrl(staticImagesConfiguration.getBraredorLogo());
    // followers block
    Collection<FollowerBlock> followers = Collections2.transform(notifications,
                                                                new Function<NotificationUserFollowed, FollowerBlock>() {
                                                                  @Override
                                                                  public FollowerBlock apply(NotificationUserFollowed input) {
                                                                    return createFollowerBlock(input);
                                                                  }
                                                                });
    notification.setFollowers(followers);
    return notification;
  }

  private FollowerBlock createFollowerBlock(NotificationUserFollowed notification) {
    FollowerBlock followerBlock = new FollowerBlock();
    followerBlock.setFollowerName(notification.getFollowerUser().getPublicName());
    followerBlock.setFollowerUserId(notification.getFollowerUser().getId());
    // profile icon url
    String profileIconUrl;
    // A follower with an icon image gets a full external URL resolved by profile image storage
    // from the stored image URL; one without falls back to the configured default profile icon.
    if (notification.getFollowerUser().getIconProfileImage() != null) {
      String profileIconImageUrl = notification.getFollowerUser().getIconProfileImage().getUrl();
      profileIconUrl = profileImageStorage.getUrl(profileIconImageUrl).toExternalForm();
    } else {
      profileIconUrl = staticImagesConfiguration.getDefaultProfileIcon();
    }
    followerBlock.setFollowerProfileIconUrl(profileIconUrl);
    followerBlock.setFollowerWins(notification.getFollowerWins());
    followerBlock.setFollowerLosses(notification.getFollowerLosses());
    return followerBlock;
  }
}
