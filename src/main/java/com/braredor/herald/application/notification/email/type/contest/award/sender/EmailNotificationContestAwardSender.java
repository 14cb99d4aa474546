/*
 * Turns a batch of contest award notifications into HTML emails, one per notification, and sends
 * them through the Amazon email sender. For each notification, the factory builds a template model
 * and the template processor renders it to HTML. The builder then wraps the HTML with the site's
 * notifications sender address, the user's address and a subject naming the contest.
 */
package com.braredor.herald.application.notification.email.type.contest.award.sender;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.contest.award.template.ContestAwardEmailNotification;
import com.braredor.herald.application.notification.email.type.contest.award.template.ContestAwardEmailNotificationFactory;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.contest.award.NotificationContestAwards;
import com.braredor.user.User;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class EmailNotificationContestAwardSender implements UserEmailNotificationsSender<NotificationContestAwards> {
    private static final Logger logger = LoggerFactory.getLogger(EmailNotificationContestAwardSender.class);

    @Inject
    private EmailTemplateProcessor emailTemplateProcessor;

    @Inject
    private AmazonEmailSender emailSender;

    @Inject
    private ContestAwardEmailNotificationFactory emailNotificationFactory;

    @Inject
    private BraredorSiteConfiguration braredorSiteConfiguration;

    @Override
    public void send(Collection<NotificationContestAwards> notifications) {
        // The recipient is read once from the first notification and used for every notification
        // in the batch. An empty collection makes next() throw NoSuchElementException.
        User user = notifications.iterator().next().getUser();

        for (NotificationContestAwards notification: notifications) {
            ContestAwardEmailNotification emailNotification = emailNotificationFactory.create(notification);

            String message = emailTemplateProcessor.process(emailNotification);

            String userAddress = getUserAddress(user);
            // When the user has no email address of either kind, the notification is skipped
            // silently, after its template has already been rendered.
            if (userAddress != null) {
                AmazonEmail email = AmazonEmail.builder()
                        .withSenderAddress(braredorSiteConfiguration.getNotificationsEmailAddress())
                        .withRecipientAddress(getUserAddress(user))
                        .withSubject("The \"" + notification.getContest().getName().iterator().next().getValue() + "\" Contest has ended")
                        .withMessage(AmazonEmail.MessageType.HTML, message)
                        .build();

                emailSender.sendEmail(email);
            }
        }


    }

    /**
     * Returns the confirmed address if there is one, falls back to the unconfirmed address, and
     * returns null when the user has neither.
     */
    private String getUserAddress(User user) {
        if (user.getConfirmedEmailAddress() != null) {
            return user.getConfirmedEmailAddress().getAddress();
        } else if (user.getUnconfirmedEmailAddress() != null) {
            return user.getUnconfirmedEmailAddress().getAddress();
        } else {
            return null;
        }
    }


}
