/*
 * Builds and sends one daily summary email per call from a user's resolved notifications. send
 * takes the user from the first notification and keeps braredor notifications and challenge
 * notifications with a final outcome. It turns them into a DAILY template model through the
 * injected factory, renders that to HTML and sends it through the Amazon sender from the
 * configured notifications address. Nothing is sent when the filter leaves no items or the user
 * has no email address.
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved.sender;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.game.outcome.OutcomeEnum;
import com.braredor.herald.application.notification.email.type.braredor.resolved.template.BraredorResolvedEmailNotification;
import com.braredor.herald.application.notification.email.type.braredor.resolved.template.BraredorResolvedEmailNotificationFactory;
import com.braredor.herald.application.notification.email.type.braredor.resolved.template.BraredorResolvedNotificationType;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.NotificationResolved;
import com.braredor.notification.type.challenges.resolved.NotificationChallengeResolved;
import com.braredor.notification.type.braredor.resolve.NotificationBraredorResolved;
import com.braredor.user.User;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice makes one shared instance, and its fields hold only injected collaborators, so calls share
 * no per-call state.
 */
@Singleton
public class DailyEmailNotificationsSender implements UserEmailNotificationsSender<NotificationResolved> {
    private static final Logger logger = LoggerFactory.getLogger(DailyEmailNotificationsSender.class);

    @Inject
    private EmailTemplateProcessor emailTemplateProcessor;

    @Inject
    private AmazonEmailSender emailSender;

    @Inject
    private BraredorSiteConfiguration braredorSiteConfiguration;

    @Inject
    private BraredorResolvedEmailNotificationFactory emailNotificationFactory;

    @Override
    public void send(Collection<NotificationResolved> notifications) {
        // The collection must not be empty, because next() throws NoSuchElementException on an
        // empty one. Only the first notification's user is read, and the email goes to that user
        // whatever users the other notifications carry.
        User user = notifications.iterator().next().getUser();
        List<NotificationResolved> filteredNotifications = filterNotifications(notifications);

        // When every notification is filtered out, no template is built and no email is sent; only
        // a debug line is logged.
        if (filteredNotifications.size() > 0) {
            logger.debug("Preparing {} notifications for user ID={}", filteredNotifications.size(), user.getId());
            BraredorResolvedEmailNotification dailyNotification = emailNotificationFactory.create(BraredorResolvedNotificationType.DAILY, filteredNotifications);

            // Rendering happens before the address check, so a user without an address still costs
            // one template render.
            String message = emailTemplateProcessor.process(dailyNotification);
            String userAddress = getUserAddress(user);
            // A user with no email address is skipped with no log line.
            if( userAddress != null ) {
                AmazonEmail email = AmazonEmail.builder()
                        .withSenderAddress(braredorSiteConfiguration.getNotificationsEmailAddress())
                        .withRecipientAddress(userAddress)
                        .withSubject("Here's a summary of your activity on Braredor yesterday")
                        .withMessage(AmazonEmail.MessageType.HTML, message)
                        .build();

                //TODO: Implement failure handling!
                emailSender.sendEmail(email);
            }
        } else {
            logger.debug("No relevant notifications found for user ID={}", user.getId());
        }
    }

    /**
     * Returns null when the user has no email address object; the address string inside it is
     * returned unchecked.
     */
    private String getUserAddress(User user) {
        if( user.getEmailAddress() != null ) {
            return user.getEmailAddress().getAddress();
        } else {
            return null;
        }
    }

    /**
     * Keeps braredor notifications, and challenge notifications whose outcome is canceled, draw, win or lose.
     */
    private List<NotificationResolved> filterNotifications(Collection<NotificationResolved> notifications) {
        // Challenge notifications with outcomes outside this set, such as PENDING or REFUNDED, are
        // dropped. Braredor notifications pass whatever their outcome.
        final Set<OutcomeEnum> values = Sets.newHashSet(OutcomeEnum.CANCELED, OutcomeEnum.DRAW, OutcomeEnum.WIN, OutcomeEnum.LOSE);

        // Example: a braredor notification plus challenge notifications with WIN and PENDING give
        // two items, the braredor one and the WIN one, in input order. Any other
        // NotificationResolved subtype is dropped.
        return FluentIterable
                .from(notifications)
                .filter(new Predicate<NotificationResolved>() {
                    @Override
                    public boolean apply(NotificationResolved input) {
                        // For challenge notifications, getBraredorOutcome() and its value are
                        // dereferenced with no null check. The result of toList is an immutable
                        // list.
                        return (input instanceof NotificationBraredorResolved)
                                ||
                                ((input instanceof NotificationChallengeResolved) && values.contains(((NotificationChallengeResolved) input).getBraredorOutcome().getValue()));
                    }
                })
                .toList();
    }
}
