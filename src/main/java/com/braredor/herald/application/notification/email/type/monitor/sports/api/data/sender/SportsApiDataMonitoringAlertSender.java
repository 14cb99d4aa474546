/*
 * Sends the sports API data monitoring report. The factory builds the template model, the template
 * processor renders it to HTML, and the Amazon sender sends it as a raw email with the given
 * attachments. When no receivers are given, the mail goes to the configured default notifications
 * address. Send failures are logged with subject, sender and recipients and then rethrown, with
 * checked ones wrapped in IllegalStateException.
 */
package com.braredor.herald.application.notification.email.type.monitor.sports.api.data.sender;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.monitor.sports.api.data.EmailSportsApiDataMonitoringAlert;
import com.braredor.herald.application.notification.email.type.monitor.sports.api.data.EmailSportsApiDataMonitoringAlertFactory;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.model.SportApiDataMonitoringSummary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SportsApiDataMonitoringAlertSender {

    private static final Logger logger = LoggerFactory.getLogger(SportsApiDataMonitoringAlertSender.class);

    @Inject
    private EmailTemplateProcessor emailTemplateProcessor;

    @Inject
    private AmazonEmailSender emailSender;

    @Inject
    private BraredorSiteConfiguration braredorSiteConfiguration;

    @Inject
    private EmailSportsApiDataMonitoringAlertFactory factory;

    public void send(List<SportApiDataMonitoringSummary> sportApiDataMonitoringSummaryList,
                     List<File> attachments,
                     List<String> receiverEmails,
                     DateTime now)  {

        // String.format with no arguments returns the text unchanged, so every report carries the
        // same subject.
        String subject = String.format("Notification : Sport Api data monitoring report");

        final EmailSportsApiDataMonitoringAlert emailTemplate = factory.create(sportApiDataMonitoringSummaryList, now);
        // Rendering happens before the recipient logic, so a template failure stops the send
        // before any address is touched.
        String message = emailTemplateProcessor.process(emailTemplate);
        String receiverEmailsStr = null;
        String receiverCCEmailsStr = null;

        // Explicit receivers get the default address in CC; otherwise the default address is the receiver
        if(null != receiverEmails && 0 != receiverEmails.size())
            receiverCCEmailsStr = braredorSiteConfiguration.getDefaultNotificationsReceiverEmailAddress();
        else {
            // A null list is replaced with a new one so the default address can be added, but a
            // non-null empty list is the caller's own list and gets the address appended to it.
            if (receiverEmails == null)
                receiverEmails = new ArrayList<>();
            receiverEmails.add(braredorSiteConfiguration.getDefaultNotificationsReceiverEmailAddress());
        }

        // For receivers a and b this gives "a,b" with the default address in CC. For an empty or
        // null list it gives just the default address and a null CC.
        receiverEmailsStr = String.join(",", receiverEmails);

        final AmazonEmail email = AmazonEmail.builder()
                .withSenderAddress(braredorSiteConfiguration.getNotificationsEmailAddress())
                .withRecipientAddress(receiverEmailsStr)
                .withRecipientCCAddress(receiverCCEmailsStr)
                .withSubject(subject)
                .withMessage(AmazonEmail.MessageType.HTML, message)
                .withAttachments(attachments)
                .build();

        try{
            emailSender.sendRawEmail(email);
            logger.debug("Email '{}' from '{}' to '{}' successfully sent.", email.getSubject(), email.getSenderAddress(), email.getRecipientAddress());
        }
        catch(RuntimeException ex) {
            logger.error("Failed to send email '{}' from '{}' to '{}'.", email.getSubject(), email.getSenderAddress(), email.getRecipientAddress(), ex);
            throw ex;
        }
        catch (MessagingException | IOException e) {
            logger.error("Failed to send email '{}' from '{}' to '{}'.", email.getSubject(), email.getSenderAddress(), email.getRecipientAddress(), e);
            throw new IllegalStateException("Failed to send email '" + email.getSubject() + "'", e);
        }
    }
}
