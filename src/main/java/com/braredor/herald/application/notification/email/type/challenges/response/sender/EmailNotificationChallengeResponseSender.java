/*
 * Emails the challenger when an opponent responds to their challenge. For each notification, send
 * has the injected factory build the template, reads its accepted flag to word the subject,
 * renders the template with EmailTemplateProcessor and passes an HTML AmazonEmail to
 * AmazonEmailSender when the recipient has an address.
 */
package com.braredor.herald.application.notification.email.type.challenges.response.sender;

import com.google.inject.Inject;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.challenges.response.template.EmailNotificationChallengeResponse;
import com.braredor.herald.application.notification.email.type.challenges.response.template.EmailNotificationChallengeResponseFactory;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.challenges.response.NotificationChallengeResponse;
import com.braredor.user.User;

import java.util.Collection;

/**
 * Sends a notification email when a requester gets a reply to a challenge.
 */
public class EmailNotificationChallengeResponseSender implements UserEmailNotificationsSender<NotificationChallengeResponse> {

    @Inject
    private EmailTemplateProcessor emailTemplateProcessor;

    @Inject
    private AmazonEmailSender emailSender;

    @Inject
    private EmailNotificationChallengeResponseFactory factory;

    @Inject
    private BraredorSiteConfiguration braredorSiteConfiguration;


    /**
     * An empty collection sends nothing. An uncaught exception from any step ends the loop, so
     * later notifications in the batch get no email.
     */
    @Override
    public void send(Collection<NotificationChallengeResponse> notifications) {

        // Send emails for each notification
        for (NotificationChallengeResponse notification : notifications) {

            // The recipient is the notified user, the challenger; the opponent only supplies the
            // name in the subject.
            final User recipient = notification.getUser();
            final User opponent = notification.getOpponentUser();

            // Process the template
            EmailNotificationChallengeResponse emailTemplate = factory.create(notification);
            // The factory sets accepted only when the opponent's risked points are non-null and at
            // least 0. A display name X then gives "X has accepted your challenge!" or, on
            // rejection, "X has rejected your challenge" with no exclamation mark.
            boolean isAccepted = emailTemplate.isAccepted();

            // Create a subject line
            String subject = String.format("%s has %s your challenge%s",
                    opponent.getDisplayNameForEmails(),
                    isAccepted ? "accepted" : "rejected",
                    isAccepted ? "!" : "");

            // Rendering happens before the address check, so it runs even for recipients who will
            // not be emailed.
            String message = this.emailTemplateProcessor.process(emailTemplate);

            // Only send to users who have email addresses
            if (recipient.getEmailAddress().getAddress() != null) {

                // Build the email
                AmazonEmail email = AmazonEmail
                        .builder()
                        .withSenderAddress(braredorSiteConfiguration.getNotificationsEmailAddress())
                        .withRecipientAddress(recipient.getEmailAddress().getAddress())
                        .withSubject(subject)
                        .withMessage(AmazonEmail.MessageType.HTML, message)
                        .build();

                // Send the email
                emailSender.sendEmail(email);
            }
        }
    }
}
