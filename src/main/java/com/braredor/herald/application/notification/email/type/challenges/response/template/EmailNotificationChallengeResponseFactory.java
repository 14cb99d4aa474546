package com.braredor.herald.application.notification.email.type.challenges.response.template;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.braredor.challenges.ChallengeAnswerOption;
import com.braredor.challenges.ChallengeBraredor;
import com.braredor.challenges.ChallengeQuestion;
import com.braredor.challenges.ChallengeUserBraredor;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.herald.utils.Odds;
import com.braredor.herald.utils.PayoutCalculator;
import com.braredor.image.ApplicationImage;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.image.storage.ApplicationImageStorage;
import com.braredor.image.storage.ProfileImageStorage;
import com.braredor.notification.type.challenges.response.NotificationChallengeResponse;
import com.braredor.transform.Clock;
import com.braredor.transform.Dates;
import com.braredor.transform.Numbers;
import com.braredor.user.User;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * Creates challenge response templates for notification emails
 */
public class EmailNotificationChallengeResponseFactory {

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

    /**
     * Creates the challenge response template.
     *
     * @param notification The notification
     * @return The template
     */
    public EmailNotificationChallengeResponse create(NotificationChallengeResponse notification) {

        // A new template is built on every call. The challenge needs at least one question, and
        // both users need a record with a point pool in it.
        EmailNotificationChallengeResponse template = new EmailNotificationChallengeResponse();

        template.setBraredorDomain(siteConfiguration.getDomain());
        template.setBraredorLogo(staticImagesConfiguration.getBraredorLogo());

        template.setOpponentId(notification.getOpponentUser().getId());
        template.setOpponentName(notification.getOpponentUser().getDisplayNameForEmails());
        template.setProfileIconUrl(getProfileIconImageUrl(notification.getOpponentUser()));
        template.setUserId(notification.getUser().getId());
        template.setChallengeId(notification.getChallengeBraredor().getId());
        template.setChallengeDescription(getDescription(notification.getChallengeBraredor()));
        template.setCloseString(getCloseString(notification.getChallengeBraredor().getCloseTime()));
        template.setIconImageUrl1(getIconImageUrl1(notification.getChallengeBraredor()));
        template.setIconImageUrl2(getIconImageUrl2(notification.getChallengeBraredor()));

        // getUserBraredor returns null when the opponent has no matching record.
        ChallengeUserBraredor opponentUserBraredor = getUserBraredor(notification.getChallengeBraredor().getChallengeUserJousts(), notification.getOpponentUser().getId());
        // The refund is computed for rejections as well as acceptances.
        template.setPointsRefunded(getRefundPoints(notification));
        // Zero risked points counts as accepted. Null or negative counts as rejected.
        template.setAccepted(opponentUserBraredor.getPointsRisked() != null && opponentUserBraredor.getPointsRisked() >= 0);

        if (template.isAccepted()) {
            template.setPointsRisked(Numbers.prettyPrint(opponentUserBraredor.getPointsRisked()));
        }

        return template;
    }

    /**
     * Gets the number of points refunded to the challenger (based on opponent's risked points based on the challengers payout).
     *
     * @param notification The notification.
     * @return The pretty-printed points refunded.
     */
    private String getRefundPoints(NotificationChallengeResponse notification) {

        ChallengeBraredor challengeBraredor = notification.getChallengeBraredor();
        // The challenger is assumed to hold exactly one record. With only the challenger present
        // this becomes 0, and the division below throws ArithmeticException.
        int totalOpponents = challengeBraredor.getChallengeUserJousts().size() - 1; // Exclude challenger

        ChallengeUserBraredor challengerUserBraredor = getUserBraredor(challengeBraredor.getChallengeUserJousts(), notification.getUser().getId());
        ChallengeUserBraredor opponentUserBraredor = getUserBraredor(challengeBraredor.getChallengeUserJousts(), notification.getOpponentUser().getId());

        // Build the challenger's odds
        final ChallengeAnswerOption challengerAnswerOption = challengerUserBraredor.getAnswerOptions().iterator().next();
        // Only the first answer option the set yields is used. Which one that is follows the set's
        // iteration order.
        final Odds challengerOdds = new Odds(challengerAnswerOption.getOddsNumerator(), challengerAnswerOption.getOddsDenominator());

        // Build the opponent's odds
        final ChallengeAnswerOption answerOption = opponentUserBraredor.getAnswerOptions().iterator().next();
        final Odds opponentOdds = new Odds(answerOption.getOddsNumerator(), answerOption.getOddsDenominator());

        // Calculate how much the challenger risked per person, and how much he would expect an opponent to risk at most to gain that much
        final long challengerRiskPerPlayer = challengerUserBraredor.getPointsRisked() / totalOpponents;
        // This is the opponent stake at or above which no refund is due.
        final long maxOpponentRisk = PayoutCalculator.calculatePayout(challengerRiskPerPlayer, challengerOdds);
        final long opponentRisk = opponentUserBraredor.getPointsRisked() != null ? opponentUserBraredor.getPointsRisked() : 0L;

        // If the opponent risked less than what would be expected (accounting for variable payouts), then refund the challenger the difference
        if (opponentRisk < maxOpponentRisk) {
            // The refund is the challenger's per-opponent risk minus the opponent's payout at the
            // opponent's own odds.
            final long refund = challengerRiskPerPlayer - PayoutCalculator.calculatePayout(opponentRisk, opponentOdds);
            return Numbers.prettyPrint(refund);
        }

        return null;
    }

    /**
     * Gets the challenge user braredor record for a given user id.
     *
     * @param userJousts The collection of braredor records.
     * @param userId The user id.
     * @return The braredor record, or null if not found.
     */
    private ChallengeUserBraredor getUserBraredor(Set<ChallengeUserBraredor> userJousts, final long userId) {

        // Records with no point pool are skipped. The first record whose pool user id equals
        // userId is returned, or null when none match.
        return FluentIterable.from(userJousts)
                .firstMatch(new Predicate<ChallengeUserBraredor>() {

                    @Override
                    public boolean apply(ChallengeUserBraredor input) {
                        // The boxed user id is compared with equals against the autoboxed userId,
                        // which compares by value rather than by reference.
                        return input.getPointPool() != null && input.getPointPool().getUser().getId().equals(userId);
                    }
                })
                .orNull();
    }

    /**
     * Gets a human-readable string indicating when a challenge will close.
     *
     * @param closeDate The date a braredor closes.
     * @return The string.
     */
    private String getCloseString(Date closeDate) {

        // "Now" comes from the injected Clock rather than system time. The close time goes through
        // clock.convert before both reach Dates.fromNow.
        final DateTime now = clock.now();
        final DateTime closed = clock.convert(new DateTime(closeDate));

        return Dates.fromNow(now, closed);
    }

    /**
     * Gets the description for the challenge.
     *
     * @param challengeBraredor The challenge braredor.
     * @return The description text.
     */
    private String getDescription(ChallengeBraredor challengeBraredor) {

        // The fallback order is the challenge description, then the first question's description,
        // then null. If the challenge has no questions, iterator().next() throws
        // NoSuchElementException.
        if (challengeBraredor.getDescription() != null) {
            return challengeBraredor.getDescription().getValue();
        }

        // For description, we'll just pull the first question and use that instead.
        final ChallengeQuestion challengeQuestion = challengeBraredor.getChallengeQuestions().iterator().next();
        if (challengeQuestion.getQuestion().getDescription() != null) {
            return challengeQuestion.getQuestion().getDescription().getValue();
        }

        return null;
    }

    /**
     * Gets the url to the small profile icon for a user.
     *
     * @param challenger The challenging user.
     * @return The profile icon url.
     */
    private String getProfileIconImageUrl(User challenger) {

        // A stored icon is resolved to a full external URL. Without one, the configured default
        // icon is used.
        if (challenger.getIconProfileImage() != null) {
            String profileIconImageUrl = challenger.getIconProfileImage().getUrl();
            return profileImageStorage.getUrl(profileIconImageUrl).toExternalForm();
        }

        return staticImagesConfiguration.getDefaultProfileIcon();
    }

    /**
     * Gets the first icon image for the question.
     *
     * @param challengeBraredor The challenge braredor.
     * @return The icon image url.
     */
    private String getIconImageUrl1(ChallengeBraredor challengeBraredor) {

        // Only concern ourselves with the first question
        final ChallengeQuestion challengeQuestion = challengeBraredor.getChallengeQuestions().iterator().next();

        // If the question has an icon image for the first option, use that
        if (challengeQuestion.getQuestion().getIconImage1() != null) {
            // Uses the question's own first icon when present. Otherwise it falls back to the
            // lowest-ranked answer option.
            return loadAppImageFromStorage(challengeQuestion.getQuestion().getIconImage1());
        }

        // Otherwise get it from the first answer option
        return getIconImageUrlFromAnswerOption(challengeQuestion.getChallengeAnswerOptions(), true);
    }

    /**
     * Gets the second icon image for the question, or null if there isn't one.
     *
     * @param challengeBraredor The challenge braredor.
     * @return The icon image url.
     */
    private String getIconImageUrl2(ChallengeBraredor challengeBraredor) {

        // Only concern ourselves with the first question
        final ChallengeQuestion challengeQuestion = challengeBraredor.getChallengeQuestions().iterator().next();

        // If the question has an icon image for the second option, use that
        if (challengeQuestion.getQuestion().getIconImage2() != null) {
            return loadAppImageFromStorage(challengeQuestion.getQuestion().getIconImage2());
        }

        // If the question has an icon image for the first option, but none for the second, then they are not using the second
        if (challengeQuestion.getQuestion().getIconImage1() != null) {
            // A first icon without a second means the second slot is unused. Null here leaves
            // iconImageUrl2 empty in the template.
            return null;
        }

        // Otherwise get it from the second answer option
        return getIconImageUrlFromAnswerOption(challengeQuestion.getChallengeAnswerOptions(), false);
    }

    /**
     * Gets an icon image url from the answer options, ordered by rank.
     *
     * @param challengeAnswerOptions The answer options to search in.
     * @param getFirst If true, we get the first answer option. If false, we get the second.
     * @return The url.
     */
    private String getIconImageUrlFromAnswerOption(Set<ChallengeAnswerOption> challengeAnswerOptions, boolean getFirst) {

        // Index 0 picks the lowest rank and 1 the next. Iterables.get throws
        // IndexOutOfBoundsException when there are too few options.
        final int idx = getFirst ? 0 : 1;

        final ChallengeAnswerOption challengeAnswerOption = Iterables.get(sortChallengeAnswerOptionsByRank(challengeAnswerOptions), idx);

        // An option without an icon gets the configured default answer option icon.
        if (challengeAnswerOption.getAnswerOption().getIconImage() != null) {
            return loadAppImageFromStorage(challengeAnswerOption.getAnswerOption().getIconImage());
        }

        return staticImagesConfiguration.getDefaultAnswerOptionIcon();
    }

    /**
     * Gets the url of an image from storage.
     *
     * @param image The image.
     * @return The url.
     */
    private String loadAppImageFromStorage(ApplicationImage image) {
        // Converts the stored image path into an external URL string through application image
        // storage.
        return applicationImageStorage.getUrl(image.getUrl()).toExternalForm();
    }

    /**
     * Returns a list of answer options, sorted by rank.
     *
     * @param challengeAnswerOptions The answer options.
     * @return The list.
     */
    private List<ChallengeAnswerOption> sortChallengeAnswerOptionsByRank(Set<ChallengeAnswerOption> challengeAnswerOptions) {

        // Sorts by rank, ascending. Options of equal rank keep the set's iteration order, since
        // the sort is stable.
        return FluentIterable.from(challengeAnswerOptions)
                .toSortedList(new Comparator<ChallengeAnswerOption>() {
                    @Override
                    public int compare(ChallengeAnswerOption o1, ChallengeAnswerOption o2) {
                        // Integer.compare avoids the overflow that subtracting ranks could cause.
                        return Integer.compare(o1.getAnswerOption().getRank(), o2.getAnswerOption().getRank());
                    }
                });
    }
}
