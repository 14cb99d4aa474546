/*
 * Builds email template objects for challenge invites and for challenge-received notifications.
 * Both create methods share helpers that pick the description and the two icon URLs, and that
 * phrase the close time in the Chicago zone. Profile and application images are turned into
 * external URLs through their storages. Only the invite path divides the challenger's own risked
 * points by the number of opponents.
 */
package com.braredor.herald.application.notification.email.type.challenges.invite.template;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.braredor.challenges.ChallengeAnswerOption;
import com.braredor.challenges.ChallengeInvite;
import com.braredor.challenges.ChallengeBraredor;
import com.braredor.challenges.ChallengeQuestion;
import com.braredor.challenges.ChallengeUserBraredor;
import com.braredor.challenges.services.ChallengeBraredorService;
import com.braredor.herald.application.notification.email.type.challenges.received.template.EmailNotificationChallengeReceived;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.image.ApplicationImage;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.image.storage.ApplicationImageStorage;
import com.braredor.image.storage.ProfileImageStorage;
import com.braredor.notification.type.challenges.received.NotificationChallengeReceived;
import com.braredor.transform.Clock;
import com.braredor.transform.Numbers;
import com.braredor.user.User;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class EmailChallengeInviteFactory
{

    /**
     * Close times are shown in this zone, whatever zone the clock uses.
     */
    private static final DateTimeZone DEFAULT_TIME_ZONE = DateTimeZone.forID("America/Chicago");
    @Inject
    private ProfileImageStorage profileImageStorage;
    @Inject
    private ApplicationImageStorage applicationImageStorage;
    @Inject
    private BraredorSiteConfiguration siteConfiguration;
    @Inject
    private StaticImagesConfiguration staticImagesConfiguration;
    @Inject
    private Clock clock;
    @Inject
    private ChallengeBraredorService challengeBraredorService;
    
    /**
     * Expects a braredor with at least one question and a user joust belonging to the challenger.
     * Otherwise the lookups below throw.
     */
    public EmailChallengeInvite create(ChallengeInvite invite)
    {
        EmailChallengeInvite template = new EmailChallengeInvite();

        ChallengeBraredor challengeBraredor = invite.getChallengeBraredor();

        template.setChallengeDescription(getDescription(challengeBraredor));
        template.setChallengeId(challengeBraredor.getId().longValue());

        // Finds the challenger's own entry among the braredor's user jousts. It fails if the
        // challenger has none.
        ChallengeUserBraredor challengerUserBraredor = getChallengerUserBraredor(challengeBraredor.getChallengeUserJousts(), challengeBraredor.getChallenger());
        int opponentsCount = this.challengeBraredorService.countOpponentsInChallenge(challengeBraredor);
        // The stake is split with integer division, so 250 points against 2 opponents shows 125
        // and any remainder is dropped. A count of zero throws ArithmeticException.
        String challengePoints = Numbers.prettyPrint(challengerUserBraredor.getPointsRisked().longValue() / opponentsCount);
        template.setChallengePoints(challengePoints);

        template.setChallengerId(challengeBraredor.getChallenger().getId().longValue());
        template.setChallengerName(challengeBraredor.getChallenger().getDisplayNameForEmails());
        template.setCloseString(getCloseString(challengeBraredor.getCloseTime()));

        template.setIconImageUrl1(getIconImageUrl1(challengeBraredor));
        template.setIconImageUrl2(getIconImageUrl2(challengeBraredor));
        template.setBraredorDomain(this.siteConfiguration.getDomain());
        template.setBraredorLogo(this.staticImagesConfiguration.getBraredorLogo());
        template.setProfileIconUrl(getProfileIconImageUrl(challengeBraredor.getChallenger()));
        template.setToken(invite.getToken());

        return template;
    }

    /**
     * Unlike the invite, the points come straight from the notification with no division, and the
     * recipient's user id is also set.
     */
    public EmailNotificationChallengeReceived create(NotificationChallengeReceived notification)
    {
        EmailNotificationChallengeReceived template = new EmailNotificationChallengeReceived();

        template.setBraredorDomain(this.siteConfiguration.getDomain());
        template.setBraredorLogo(this.staticImagesConfiguration.getBraredorLogo());

        template.setChallengerId(notification.getChallengerUser().getId().longValue());
        template.setChallengerName(notification.getChallengerUser().getDisplayNameForEmails());
        template.setProfileIconUrl(getProfileIconImageUrl(notification.getChallengerUser()));

        template.setUserId(notification.getUser().getId().longValue());

        template.setChallengeId(notification.getChallengeBraredor().getId().longValue());
        template.setChallengeDescription(getDescription(notification.getChallengeBraredor()));
        template.setCloseString(getCloseString(notification.getChallengeBraredor().getCloseTime()));
        template.setIconImageUrl1(getIconImageUrl1(notification.getChallengeBraredor()));
        template.setIconImageUrl2(getIconImageUrl2(notification.getChallengeBraredor()));

        template.setChallengePoints(Numbers.prettyPrint(notification.getChallengePoints().longValue()));

        return template;
    }

    private ChallengeUserBraredor getChallengerUserBraredor(Collection<ChallengeUserBraredor> userJousts, final User challenger)
    {
        Optional<ChallengeUserBraredor> challengerUserBraredorOptional = FluentIterable.from(userJousts).firstMatch(new Predicate<ChallengeUserBraredor>() {
            public boolean apply(ChallengeUserBraredor input) {
                // Matches by user id through the point pool, and entries without a pool never
                // match.
                return (input.getPointPool() != null) && (challenger.getId().equals(input.getPointPool().getUser().getId()));
            }
        });

        // Guava's Optional.get throws IllegalStateException when no entry matched.
        return (ChallengeUserBraredor) challengerUserBraredorOptional.get();
    }

    private String getCloseString(Date closeDate)
    {
        // Both times are moved to Chicago before comparing, so "today" and "tomorrow" follow that
        // zone's calendar.
        DateTime now = this.clock.now().withZone(DEFAULT_TIME_ZONE);
        DateTime closed = this.clock.convert(new DateTime(closeDate)).withZone(DEFAULT_TIME_ZONE);

        String dateString = "";
        if ((closed.getYear() == now.getYear()) && (closed.getDayOfYear() == now.getDayOfYear())) {
            dateString = dateString + "today";
        } else if ((closed.getYear() == now.getYear()) && (closed.getDayOfYear() == now.getDayOfYear() + 1)) {
            dateString = dateString + "tomorrow";
        } else {
            dateString = dateString + "on " + DateTimeFormat.forPattern("MM/dd/yyyy").print(closed);
        }

        // z prints the short zone name, so the same time reads CST or CDT depending on the season.
        String timeString = DateTimeFormat.forPattern("h:mm a (z)").print(closed);

        return String.format("Closes %s at %s", new Object[]{dateString, timeString});
    }

    /**
     * The braredor's own description wins, then the first question's description, otherwise null. A
     * braredor with no questions makes the fallback throw NoSuchElementException.
     */
    private String getDescription(ChallengeBraredor challengeBraredor)
    {
        if (challengeBraredor.getDescription() != null) {
            return challengeBraredor.getDescription().getValue();
        }
        ChallengeQuestion challengeQuestion = (ChallengeQuestion) challengeBraredor.getChallengeQuestions().iterator().next();
        if (challengeQuestion.getQuestion().getDescription() != null) {
            return challengeQuestion.getQuestion().getDescription().getValue();
        }
        return null;
    }

    private String getProfileIconImageUrl(User challenger)
    {
        if (challenger.getIconProfileImage() != null)
        {
            String profileIconImageUrl = challenger.getIconProfileImage().getUrl();
            // The stored image path becomes a full external URL through the profile image storage.
            return this.profileImageStorage.getUrl(profileIconImageUrl).toExternalForm();
        }
        return this.staticImagesConfiguration.getDefaultProfileIcon();
    }

    /**
     * The question's first image wins. Otherwise the icon of the lowest-ranked answer option is
     * used.
     */
    private String getIconImageUrl1(ChallengeBraredor challengeBraredor)
    {
        ChallengeQuestion challengeQuestion = (ChallengeQuestion) challengeBraredor.getChallengeQuestions().iterator().next();

        if (challengeQuestion.getQuestion().getIconImage1() != null) {
            return loadAppImageFromStorage(challengeQuestion.getQuestion().getIconImage1());
        }
        return getIconImageUrlFromAnswerOption(challengeQuestion.getChallengeAnswerOptions(), true);
    }

    private String getIconImageUrl2(ChallengeBraredor challengeBraredor)
    {
        ChallengeQuestion challengeQuestion = (ChallengeQuestion) challengeBraredor.getChallengeQuestions().iterator().next();

        // When the question sets image 1 but not image 2, the result is null rather than an option
        // icon. Only a question with neither image falls back to the second-ranked option.
        if (challengeQuestion.getQuestion().getIconImage2() != null) {
            return loadAppImageFromStorage(challengeQuestion.getQuestion().getIconImage2());
        }
        if (challengeQuestion.getQuestion().getIconImage1() != null) {
            return null;
        }
        return getIconImageUrlFromAnswerOption(challengeQuestion.getChallengeAnswerOptions(), false);
    }

    private String getIconImageUrlFromAnswerOption(Set<ChallengeAnswerOption> challengeAnswerOptions, boolean getFirst)
    {
        int idx = getFirst ? 0 : 1;
        // Index 0 is the lowest rank and index 1 the next. Fewer than two options when asking for
        // the second one makes Iterables.get throw IndexOutOfBoundsException.
        ChallengeAnswerOption challengeAnswerOption = (ChallengeAnswerOption) Iterables.get(sortChallengeAnswerOptionsByRank(challengeAnswerOptions), idx);
        if (challengeAnswerOption.getAnswerOption().getIconImage() != null) {
            return loadAppImageFromStorage(challengeAnswerOption.getAnswerOption().getIconImage());
        }
        // The default answer icon is used when the chosen option has no image.
        return this.staticImagesConfiguration.getDefaultAnswerOptionIcon();
    }

    private String loadAppImageFromStorage(ApplicationImage image)
    {
        return this.applicationImageStorage.getUrl(image.getUrl()).toExternalForm();
    }

    private List<ChallengeAnswerOption> sortChallengeAnswerOptionsByRank(Set<ChallengeAnswerOption> challengeAnswerOptions) {
        // Sorts ascending by rank, and options of equal rank keep the set's iteration order.
        return FluentIterable.from(challengeAnswerOptions).toSortedList(new Comparator<ChallengeAnswerOption>()
        {
            public int compare(ChallengeAnswerOption o1, ChallengeAnswerOption o2) {
                return Integer.compare(o1.getAnswerOption().getRank(), o2.getAnswerOption().getRank());
            }
        });
    }
}
