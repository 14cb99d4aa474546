/*
 * Builds the contest request email data from one notification. The contest is reached through the
 * notification's request log rather than directly. The contest's first name value, its URL name
 * and the notified user's display name are copied into a fresh template object.
 */
package com.braredor.herald.application.notification.email.type.contest.request.sender.template;

import com.google.inject.Inject;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.contest.request.entity.ContestRequestLog;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.notification.type.contest.request.NotificationsContestRequest;
import com.braredor.user.User;

public class EmailNotificationContestRequestFactory {
	
	@Inject
	private BraredorSiteConfiguration siteConfiguration;
	
	@Inject
	private StaticImagesConfiguration staticImagesConfiguration;	
	
	public EmailNotificationContestRequest create(NotificationsContestRequest contestRequest) {
		EmailNotificationContestRequest template = new EmailNotificationContestRequest();		
		ContestRequestLog contestReq = contestRequest.getContestRequestLog(); 
		User user = contestRequest.getUser(); 

		
		// The contest comes from the request log, so the log must be present for the template to
		// be built.
		Contest contest = contestReq.getContest();			
		// Uses the value of the first entry in the contest's name collection. An empty collection
		// makes next() throw NoSuchElementException.
		template.setContestName(contest.getName().iterator().next().getValue());			
		template.setContestUrl(contest.getUrlName());
		template.setUserName(user.getDisplayName());
		
		return template;
	}
}
