/*
 * Turns each received-challenge notification into an HTML email sent through AmazonEmailSender.
 * For every notification, send words the subject from the challenger's display name, has the
 * injected factory build the template, renders it with EmailTemplateProcessor and sends only when
 * the recipient has an address. All four collaborators are field-injected, so an instance built
 * outside the injector fails on its first notification.
 */
package com.braredor.herald.application.notification.email.type.challenges.received.sender;

import com.google.inject.Inject;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.challenges.invite.template.EmailChallengeInviteFactory;
import com.braredor.herald.application.notification.email.type.challenges.received.template.EmailNotificationChallengeReceived;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.challenges.received.NotificationChallengeReceived;
import com.braredor.user.User;

import java.util.Collection;

/**
 * Sends a notification email when someone receives a challenge.
 */
public class EmailNotificationChallengeReceivedSender implements UserEmailNotificationsSender<NotificationChallengeReceived> {

    @Inject
    private EmailTemplateProcessor emailTemplateProcessor;

    @Inject
    private AmazonEmailSender emailSender;

    @Inject
    private EmailChallengeInviteFactory factory;

    @Inject
    private BraredorSiteConfiguration braredorSiteConfiguration;


    /**
     * An empty collection sends nothing. An exception from any step is not caught here, so it ends
     * the loop and later notifications in the batch get no email.
     */
    @Override
    public void send(Collection<NotificationChallengeReceived> notifications) {

        // Send emails for each notification
        for (NotificationChallengeReceived notification : notifications) {

            final User recipient = notification.getUser();
            // The challenger only supplies the subject name: a display name X gives "X has issued
            // a challenge to you!".
            final User challenger = notification.getChallengerUser();

            // Create a subject line
            String subject = String.format("%s has issued a challenge to you!",
                    challenger.getDisplayNameForEmails());

            // Process the template
            EmailNotificationChallengeReceived emailTemplate = factory.create(notification);
            // Rendering happens before the address check, so it runs even for recipients who will
            // not be emailed.
            String message = this.emailTemplateProcessor.process(emailTemplate);

            // Only send to users who have email addresses
            if (recipient.getEmailAddress().getAddress() != null) {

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
