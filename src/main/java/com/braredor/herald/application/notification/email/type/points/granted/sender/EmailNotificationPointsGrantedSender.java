/*
 * Emails each points-granted notification to its user. The factory builds the template model, the
 * processor renders it as HTML, and the subject includes the contest's reload percentage when it
 * can be read. Notifications are handled one at a time in collection order, and a user whose
 * address value is null is skipped. No attachments or CC are set.
 */
package com.braredor.herald.application.notification.email.type.points.granted.sender;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.point.grant.entity.PointGrant;
import com.braredor.game.point.pool.entity.PointPool;
import com.braredor.herald.application.notification.email.type.points.granted.template.EmailNotificationPointsGranted;
import com.braredor.herald.application.notification.email.type.points.granted.template.EmailNotificationPointsGrantedFactory;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.points.granted.NotificationPointsGranted;
import com.braredor.user.User;

import java.util.Collection;

@Singleton
public class EmailNotificationPointsGrantedSender implements UserEmailNotificationsSender<NotificationPointsGranted> {

    @Inject
    private EmailTemplateProcessor emailTemplateProcessor;

    @Inject
    private AmazonEmailSender emailSender;

    @Inject
    private EmailNotificationPointsGrantedFactory factory;

    @Inject
    private BraredorSiteConfiguration braredorSiteConfiguration;

    @Override
    public void send(Collection<NotificationPointsGranted> notifications) {
        // Exceptions from the factory, processor or sender are not caught here, so one failure
        // stops the loop and later notifications in the collection are not sent.
        for (NotificationPointsGranted notification : notifications) {
            User recipient = notification.getUser();
            EmailNotificationPointsGranted emailTemplate = factory.create(notification);
            // The percentage text carries its own trailing space, so the subject reads "a 29%
            // Reload Bonus" or, when the percentage is missing, "a Reload Bonus".
            String subject = String.format("You've received a %sReload Bonus from Braredor!",getReloadPercentage(notification));
            String message = emailTemplateProcessor.process(emailTemplate);

            // Only the address value is checked. The template has already been built and rendered
            // by this point, even when the mail is then skipped.
            if(recipient.getEmailAddress().getAddress() != null) {
                AmazonEmail email = AmazonEmail.builder()
                        .withSenderAddress(braredorSiteConfiguration.getNotificationsEmailAddress())
                        .withRecipientAddress(recipient.getEmailAddress().getAddress())
                        .withSubject(subject)
                        .withMessage(AmazonEmail.MessageType.HTML, message)
                        .build();

                emailSender.sendEmail(email);
            }
        }
    }

    /**
     * Walks from grant to pool to contest to reload percentage. Any null along that chain, or a
     * null Double being unboxed for the multiply, throws and is caught below.
     */
    private String getReloadPercentage(NotificationPointsGranted notification){
        String percentage;
        try {
            PointGrant pg = notification.getPointGrant();
            PointPool pp = pg.getPointPool();
            Contest contest = pp.getContest();
            Double p = contest.getReloadPercentage();
            // The value is rounded to the nearest whole percent, so 0.29 gives 29 even though
            // 0.29*100 is 28.999999999999996 as a double.
            percentage = String.format("%d%% ", Math.round(p*100));
        }
        catch (Throwable t){
            // a missing percentage leaves the subject without one
            percentage = "";
        }
        return percentage;
    }
}
