/*
 * Turns a batch of follow notifications for one recipient into a single HTML email and sends it
 * through AmazonEmailSender. send takes the recipient and the first follower from the first
 * notification and builds a subject from the batch size. It then has the factory build the
 * template model and the template processor render it, and sends only if the recipient has some
 * email address.
 */
package com.braredor.herald.application.notification.email.type.user.follow.sender;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.user.follow.template.EmailNotificationUserFollowed;
import com.braredor.herald.application.notification.email.type.user.follow.template.EmailNotificationUserFollowedFactory;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.user.follow.NotificationUserFollowed;
import com.braredor.user.User;

import java.util.Collection;

@Singleton
public class EmailNotificationUserFollowedSender implements UserEmailNotificationsSender<NotificationUserFollowed> {
  @Inject
  private EmailTemplateProcessor emailTemplateProcessor;
  @Inject
  private AmazonEmailSender emailSender;
  @Inject
  private EmailNotificationUserFollowedFactory emailNotificationFactory;
  @Inject
  private BraredorSiteConfiguration braredorSiteConfiguration;

  @Override
  public void send(Collection<NotificationUserFollowed> notifications) {
    // notifications should be for the same user
    NotificationUserFollowed firstNotification = notifications.iterator().next();
    User recipient = firstNotification.getUser();
    // construct message subject
    String messageSubject = constructSubject(firstNotification.getFollowerUser(), notifications.size());
    // process template
    EmailNotificationUserFollowed notification = emailNotificationFactory.create(notifications);
    // Rendering happens before the address check, so a recipient without any address still costs a
    // template run but gets no email.
    String message = emailTemplateProcessor.process(notification);
    // send with amazon
    String userAddress = getUserAddress(recipient);
    // A null address means the user has neither a confirmed nor an unconfirmed address; the batch
    // is then dropped without error or log line.
    if (userAddress != null) {
      AmazonEmail email = AmazonEmail.builder()
                                     .withSenderAddress(braredorSiteConfiguration.getNotificationsEmailAddress())
                                     .withRecipientAddress(getUserAddress(recipient))
                                     .withSubject(messageSubject)
                                     .withMessage(AmazonEmail.MessageType.HTML, message)
                                     .build();
      emailSender.sendEmail(email);
    }
  }

  private String constructSubject(User firstFollower,
                                  int notificationsCount)
  {
    String followerPublicName = firstFollower.getPublicName();
    String messageSubject;
    // The count includes the named follower, so the others are count - 1: 1 gives "X followed
    // you", 2 gives "X and one other user followed you", 5 gives "X and 4 other users followed
    // you".
    if (notificationsCount == 1) {
      messageSubject = String.format("%s followed you", followerPublicName);
    } else if (notificationsCount == 2) {
      messageSubject = String.format("%s and one other user followed you", followerPublicName);
    } else {
      messageSubject = String.format("%s and %d other users followed you",
                                     followerPublicName,
                                     notificationsCount - 1
      );
    }
    return messageSubject;
  }

  private String getUserAddress(User user) {
    // Prefers the confirmed address and falls back to the unconfirmed one, returning null when the
    // user has neither.
    if (user.getConfirmedEmailAddress() != null) {
      return user.getConfirmedEmailAddress().getAddress();
    } else if (user.getUnconfirmedEmailAddress() != null) {
      return user.getUnconfirmedEmailAddress().getAddress();
    }
    return null;
  }
}
