/*
 * Builds the data for a contest-points reload email from one notification. It copies the contest's
 * display name and URL name, together with the notification's add flag and point count, into a
 * fresh template object, which the sender then renders.
 */
package com.braredor.herald.application.notification.email.type.contest.points.addorsubtract.sender.template;

import com.google.inject.Inject;
import com.braredor.game.contest.entity.Contest;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.notification.type.contest.userpoints.reload.NotificationsContestPointReload;

public class EmailNotificationContestPointReloadFactory {
	
	@Inject
	private BraredorSiteConfiguration siteConfiguration;
	
	@Inject
	private StaticImagesConfiguration staticImagesConfiguration;	
	
	public EmailNotificationContestPointReloaded create(NotificationsContestPointReload contestPointsObj) {
		EmailNotificationContestPointReloaded template = new EmailNotificationContestPointReloaded();		
		
		Contest contest = contestPointsObj.getContest();			
		// Uses the value of the first entry in the contest's name collection. An empty collection
		// makes next() throw NoSuchElementException.
		template.setContestName(contest.getName().iterator().next().getValue());			
		// The raw URL name is passed on, and the template's setter turns it into a link path.
		template.setContestUrl(contest.getUrlName());
		template.setIsAdded(contestPointsObj.getIsAdded());
		template.setPoints(contestPointsObj.getPoints());
		
		return template;
	}
	
}
