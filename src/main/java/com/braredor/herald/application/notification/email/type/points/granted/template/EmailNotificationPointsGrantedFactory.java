/*
 * Builds the points-granted email model from a notification. Domain and images come from injected
 * configuration, while the user name and contest details come from the notification's grant, pool
 * and contest chain.
 */
package com.braredor.herald.application.notification.email.type.points.granted.template;

import com.google.inject.Inject;
import com.braredor.game.contest.entity.Contest;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.localization.Text;
import com.braredor.notification.type.points.granted.NotificationPointsGranted;

public class EmailNotificationPointsGrantedFactory {
    @Inject
    private BraredorSiteConfiguration siteConfiguration;

    @Inject
    private StaticImagesConfiguration staticImagesConfiguration;

    public EmailNotificationPointsGranted create(NotificationPointsGranted notification) {
        final EmailNotificationPointsGranted template = new EmailNotificationPointsGranted();
        template.setBraredorDomain(siteConfiguration.getDomain());
        template.setBraredorLogo(staticImagesConfiguration.getBraredorLogo());
        template.setBonusBagIcon(staticImagesConfiguration.getBonusBagIcon());
        // A notification without a user, grant, pool or contest throws a NullPointerException here
        // or on the next line.
        template.setUserName(notification.getUser().getDisplayName());
        Contest contest = notification.getPointGrant().getPointPool().getContest();
        // Takes the first entry of the contest's name collection and casts it to Text. An empty
        // collection makes next() throw NoSuchElementException, and no locale is selected.
        template.setContestName(((Text) contest.getName().iterator().next()).getValue());
        // The raw URL name is passed through, and the template's setter turns it into a path.
        template.setContestUrl(contest.getUrlName());

        return template;
    }
}
