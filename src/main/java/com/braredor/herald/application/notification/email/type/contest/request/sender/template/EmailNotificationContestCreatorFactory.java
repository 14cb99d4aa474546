/*
 * Builds the contest creator email data from one notification. It copies the contest's first name
 * value, its URL name and the notified user's display name into a fresh template object.
 */
package com.braredor.herald.application.notification.email.type.contest.request.sender.template;

import com.google.inject.Inject;
import com.braredor.game.contest.entity.Contest;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.notification.type.contest.request.NotificationsContestCreator;
import com.braredor.user.User;

public class EmailNotificationContestCreatorFactory {
	
	@Inject
	private BraredorSiteConfiguration siteConfiguration;
	
	@Inject
	private StaticImagesConfiguration staticImagesConfiguration;	
	
	public EmailNotificationContestCreator create(NotificationsContestCreator contestRequest) {
		EmailNotificationContestCreator template = new EmailNotificationContestCreator();		
		User user = contestRequest.getUser(); 

		
		Contest contest = contestRequest.getContest();			
		// Uses the value of the first entry in the contest's name collection. An empty collection
		// makes next() throw NoSuchElementException.
		template.setContestName(contest.getName().iterator().next().getValue());			
		template.setContestUrl(contest.getUrlName());
		// The display name comes from the notification's user, the same user the sender mails.
		template.setUserName(user.getDisplayName());
		
		return template;
	}
}
