/*
 * Turns each contest-points reload notification into an HTML email and passes it to the Amazon
 * email sender. For every notification, the injected factory builds a template object and the
 * template processor renders it into the message body. A subject is built from the point count and
 * from whether the points were added or subtracted. The mail goes from the configured
 * notifications address to the notified user, and no mail is sent when that user has no address.
 */
package com.braredor.herald.application.notification.email.type.contest.points.addorsubtract.sender;

import com.google.inject.Inject;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.email.template.EmailTemplateProcessor;
import com.braredor.herald.application.notification.email.type.contest.points.addorsubtract.sender.template.EmailNotificationContestPointReloadFactory;
import com.braredor.herald.application.notification.email.type.contest.points.addorsubtract.sender.template.EmailNotificationContestPointReloaded;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.notification.email.UserEmailNotificationsSender;
import com.braredor.notification.type.contest.userpoints.reload.NotificationsContestPointReload;
import com.braredor.user.User;

import java.util.Collection;

public class EmailNotificationsContestPointsReloadSender implements
      UserEmailNotificationsSender<NotificationsContestPointReload> {

	@Inject
	private EmailTemplateProcessor emailTemplateProcessor;
	@Inject
	private AmazonEmailSender emailSender;
	@Inject
	private EmailNotificationContestPointReloadFactory factory;
	@Inject
	private BraredorSiteConfiguration braredorSiteConfiguration;	
	
	@Override
	public void send(Collection<NotificationsContestPointReload> notifications) {
		for(NotificationsContestPointReload notification : notifications) {
			User recipient = notification.getUser();
			EmailNotificationContestPointReloaded emailTemplate = factory.create(notification);						
			// Only a flag whose text equals Y, ignoring case, counts as added. Any other value,
			// including N, produces Subtracted.
			String addOrSubtract = (notification.getIsAdded().toString().equalsIgnoreCase("Y"))?"Added" : "Subtracted";
	        // The text is joined before String.format receives it. For 5 points added, the subject
	        // reads Contest Points #5 Added.
	        String subject = String.format("Contest Points #"+notification.getPoints()+" "+addOrSubtract);
			String message = emailTemplateProcessor.process(emailTemplate);

			// The message has already been rendered by this point, so a user without an address
			// still costs a template render. Only the send is skipped.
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
