/*
 * Mails each contest request notification to its user as HTML. The injected factory takes the
 * contest from the notification's request log and fills a template with its name, its link path
 * and the user's display name. The template processor renders the template, and the Amazon email
 * sender delivers it from the configured notifications address under a fixed subject.
 */
package com.braredor.herald.application.notification.email.type.contest.request.sender;

import com.google.inject.Inject;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.contest.request.sender.template.EmailNotificationContestRequest;
import com.braredor.herald.application.notification.email.type.contest.request.sender.template.EmailNotificationContestRequestFactory;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.contest.request.NotificationsContestRequest;
import com.braredor.user.User;

import java.util.Collection;

public class EmailNotificationContestRequestSender implements UserEmailNotificationsSender<NotificationsContestRequest> {

	@Inject
	private EmailTemplateProcessor emailTemplateProcessor;
	@Inject
	private AmazonEmailSender emailSender;
	@Inject
	private EmailNotificationContestRequestFactory factory;
	@Inject
	private BraredorSiteConfiguration braredorSiteConfiguration;
	
	@Override
	public void send(Collection<NotificationsContestRequest> notifications) {
		for(NotificationsContestRequest notification : notifications) {
			User recipient = notification.getUser();
			EmailNotificationContestRequest emailTemplate = factory.create(notification);
	        // String.format with no arguments returns its text unchanged, so the subject is
	        // identical for all notifications.
	        String subject = String.format("Contest Request Status");
			String message = emailTemplateProcessor.process(emailTemplate);

			// Only users with a non-null address receive mail. The template is rendered before
			// this check in either case.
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

}
