/*
 * Mails each contest creator notification to its user as HTML. The injected factory fills a
 * template with the contest name, the link path and the user's display name, and the template
 * processor renders it. The Amazon email sender then delivers it from the configured notifications
 * address. Every message carries the same fixed subject.
 */
package com.braredor.herald.application.notification.email.type.contest.request.sender;

import com.google.inject.Inject;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.contest.request.sender.template.EmailNotificationContestCreator;
import com.braredor.herald.application.notification.email.type.contest.request.sender.template.EmailNotificationContestCreatorFactory;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.contest.request.NotificationsContestCreator;
import com.braredor.user.User;

import java.util.Collection;

public class EmailNotificationContestCreatorSender implements UserEmailNotificationsSender<NotificationsContestCreator> {

	@Inject
	private EmailTemplateProcessor emailTemplateProcessor;
	@Inject
	private AmazonEmailSender emailSender;
	@Inject
	private EmailNotificationContestCreatorFactory factory;
	@Inject
	private BraredorSiteConfiguration braredorSiteConfiguration;
	
	@Override
	public void send(Collection<NotificationsContestCreator> notifications) {
		for(NotificationsContestCreator notification : notifications) {
			User recipient = notification.getUser();
			EmailNotificationContestCreator emailTemplate = factory.create(notification);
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
