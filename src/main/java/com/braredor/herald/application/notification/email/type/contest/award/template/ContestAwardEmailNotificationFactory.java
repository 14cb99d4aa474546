/*
 * Builds the award email model from one contest award notification. It fills in site branding, the
 * contest's identity and icon, the user's rank, and up to two optional award sections. Contest
 * icons are the image storage's URL for each contest's icon image, while the logo and ticket icon
 * come from the static image configuration.
 */
package com.braredor.herald.application.notification.email.type.contest.award.template;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.game.contest.entity.Contest;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.image.storage.ApplicationImageStorage;
import com.braredor.notification.type.contest.award.NotificationContestAwards;

@Singleton
public class ContestAwardEmailNotificationFactory {

    @Inject
    private ApplicationImageStorage appImageStorage;
    @Inject
    private BraredorSiteConfiguration braredorSite;
    @Inject
    private StaticImagesConfiguration staticImagesConfiguration;

    public ContestAwardEmailNotificationFactory() {
    }

    public ContestAwardEmailNotification create(NotificationContestAwards notification) {
        ContestAwardEmailNotification contestAwardEmail = new ContestAwardEmailNotification();

        contestAwardEmail.setBraredorLogo(staticImagesConfiguration.getBraredorLogo());
        contestAwardEmail.setBraredorDomain(braredorSite.getDomain());

        contestAwardEmail.setContestReResolved(notification.getReResolution());
        contestAwardEmail.setContestRefunded(notification.getRefunded());
        // setRank also derives the ordinal suffix, so no separate setRankOrdinalEnding call is
        // made.
        contestAwardEmail.setRank(notification.getFinalStanding());

        contestAwardEmail.setContestId(notification.getContest().getId());
        // Contest names here and for both award contests use only the first entry of the name
        // collection. An empty collection throws NoSuchElementException.
        contestAwardEmail.setContestName(notification.getContest().getName().iterator().next().getValue());
        contestAwardEmail.setContestUrlName(notification.getContest().getUrlName());
        contestAwardEmail.setContestIconUrl(appImageStorage.getUrl(notification.getContest().getIconImage().getUrl()));

        // The final standing section counts as present when either points or tickets exist.
        // However, the award contest's name and icon are filled in only when points exist, so a
        // tickets-only award leaves them null.
        contestAwardEmail.setFinalStandingAwardPresent(notification.getFinalStandingPoints() != null || notification.getFinalStandingTickets() != null);

        if (notification.getFinalStandingPoints() != null) {
            Contest contest = notification.getFinalStandingAwardContest();
            contestAwardEmail.setFinalStandingAwardContestName(contest.getName().iterator().next().getValue());
            contestAwardEmail.setFinalStandingAwardContestIconUrl(appImageStorage.getUrl(contest.getIconImage().getUrl()));
            contestAwardEmail.setFinalStandingPoints(notification.getFinalStandingPoints());
        }

        if (notification.getFinalStandingTickets() != null) {
            // longValue() yields a primitive, which is boxed back into a Long for the setter.
            contestAwardEmail.setFinalStandingTickets(notification.getFinalStandingTickets().longValue());
            contestAwardEmail.setTicketIconUrl(staticImagesConfiguration.getTicketIcon());
        }

        // Unlike the final standing flag, this flag is set only inside the branch, so it keeps its
        // default of false when net winnings points are absent.
        if (notification.getNetWinningsPoints() != null) {
            contestAwardEmail.setNetWinningsAwardPresent(true);
            contestAwardEmail.setNetWinningsPoints(notification.getNetWinningsPoints());

            Contest contest = notification.getNetWinningsAwardContest();
            contestAwardEmail.setNetWinningsAwardContestName(contest.getName().iterator().next().getValue());
            contestAwardEmail.setNetWinningsAwardContestIconUrl(appImageStorage.getUrl(contest.getIconImage().getUrl()));
        }

        return contestAwardEmail;
    }
}
