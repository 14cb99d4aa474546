/*
 * Carries the values for the challenge-response email body as plain fields with matching
 * accessors. EmailNotificationChallengeResponseFactory.create fills one per notification, the
 * response sender reads isAccepted to word the subject, and EmailTemplateProcessor renders the
 * object into the HTML message. Several fields are left null by the factory in ordinary cases.
 */
package com.braredor.herald.application.notification.email.type.challenges.response.template;

import com.braredor.email.template.EmailTemplate;

@SuppressWarnings("unused")
public class EmailNotificationChallengeResponse implements EmailTemplate {

    String braredorDomain;
    String braredorLogo;
    long userId;
    long opponentId;
    String opponentName;
    String profileIconUrl;
    /**
     * Set only when accepted is true, to the opponent's pretty-printed risk; for a rejection it
     * stays null.
     */
    String pointsRisked;
    /**
     * True when the opponent's risked points are non-null and at least 0; false until set.
     */
    boolean accepted;
    /**
     * Null unless the opponent risked less than the payout that the challenger's per-opponent
     * stake calls for. The stake is the challenger's points risked divided by the number of user
     * records minus one, e.g. 300 points with three records gives 300 / 2 = 150.
     */
    String pointsRefunded;
    long challengeId;
    /**
     * Null when neither the challenge nor its first question has a description.
     */
    String challengeDescription;
    String iconImageUrl1;
    /**
     * Null when the first question has an icon for option one but not for option two.
     */
    String iconImageUrl2;
    String closeString;

    public String getBraredorDomain() {
        return braredorDomain;
    }

    public String getBraredorLogo() {
        return braredorLogo;
    }

    public long getUserId() {
        return userId;
    }

    public long getOpponentId() {
        return opponentId;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public String getProfileIconUrl() {
        return profileIconUrl;
    }

    public String getPointsRisked() {
        return pointsRisked;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public String getPointsRefunded() {
        return pointsRefunded;
    }

    public long getChallengeId() {
        return challengeId;
    }

    public String getChallengeDescription() {
        return challengeDescription;
    }

    public String getIconImageUrl1() {
        return iconImageUrl1;
    }

    public String getIconImageUrl2() {
        return iconImageUrl2;
    }

    public String getCloseString() {
        return closeString;
    }

    public void setBraredorDomain(String braredorDomain) {
        this.braredorDomain = braredorDomain;
    }

    public void setBraredorLogo(String braredorLogo) {
        this.braredorLogo = braredorLogo;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setOpponentId(long opponentId) {
        this.opponentId = opponentId;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public void setProfileIconUrl(String profileIconUrl) {
        this.profileIconUrl = profileIconUrl;
    }

    public void setPointsRisked(String pointsRisked) {
        this.pointsRisked = pointsRisked;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setPointsRefunded(String pointsRefunded) {
        this.pointsRefunded = pointsRefunded;
    }

    public void setChallengeId(long challengeId) {
        this.challengeId = challengeId;
    }

    public void setChallengeDescription(String challengeDescription) {
        this.challengeDescription = challengeDescription;
    }

    public void setIconImageUrl1(String iconImageUrl1) {
        this.iconImageUrl1 = iconImageUrl1;
    }

    public void setIconImageUrl2(String iconImageUrl2) {
        this.iconImageUrl2 = iconImageUrl2;
    }

    public void setCloseString(String closeString) {
        this.closeString = closeString;
    }
}
