/*
 * Sends one email right away for a whole batch of resolved notifications. The user comes from the
 * first notification, the batch goes unfiltered into an IMMEDIATE template model, and the rendered
 * HTML is sent from the configured notifications address. The subject counts the batch, so three
 * notifications give "3 of your jousts just resolved".
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved.sender;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.braredor.resolved.template.BraredorResolvedEmailNotification;
import com.braredor.herald.application.notification.email.type.braredor.resolved.template.BraredorResolvedEmailNotificationFactory;
import com.braredor.herald.application.notification.email.type.braredor.resolved.template.BraredorResolvedNotificationType;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.NotificationResolved;
import com.braredor.user.User;

import java.util.Collection;

@Singleton
public class ImmediateEmailNotificationSender implements UserEmailNotificationsSender<NotificationResolved> {

    @Inject
    private EmailTemplateProcessor emailTemplateProcessor;

    @Inject
    private AmazonEmailSender emailSender;

    @Inject
    private BraredorResolvedEmailNotificationFactory emailNotificationFactory;

    @Inject
    private BraredorSiteConfiguration braredorSiteConfiguration;

    @Override
    public void send(Collection<NotificationResolved> notifications) {
        // An empty collection throws NoSuchElementException here. The recipient is the first
        // notification's user, whatever the others carry.
        User user = notifications.iterator().next().getUser();
        BraredorResolvedEmailNotification immediateNotification = emailNotificationFactory.create(BraredorResolvedNotificationType.IMMEDIATE, notifications);

        String message = emailTemplateProcessor.process(immediateNotification);
        // With no address, the rendered message is discarded and nothing is sent.
        String userAddress = getUserAddress(user);
        if( userAddress != null ) {
            // getUserAddress runs a second time for the recipient and gives the same value as
            // userAddress while the user is unchanged.
            AmazonEmail email = AmazonEmail.builder()
                    .withSenderAddress(braredorSiteConfiguration.getNotificationsEmailAddress())
                    .withRecipientAddress(getUserAddress(user))
                    .withSubject(notifications.size() + " of your jousts just resolved")
                    .withMessage(AmazonEmail.MessageType.HTML, message)
                    .build();
            //TODO: Implement failure handling!
            emailSender.sendEmail(email);
        }
    }

    /**
     * Returns null when the user has no email address object.
     */
    private String getUserAddress(User user) {
        if( user.getEmailAddress() != null ) {
            return user.getEmailAddress().getAddress();
        } else {
            return null;
        }
    }
}
