/*
 * Holds the values for the received-challenge email body as plain fields with matching accessors.
 * The received-challenge sender gets one per notification from its factory and passes it to
 * EmailTemplateProcessor.process, whose returned string becomes the HTML message. Each setter
 * stores its argument as given and each getter returns it unchanged, with no validation or
 * formatting.
 */
package com.braredor.herald.application.notification.email.type.challenges.received.template;

import com.braredor.email.template.EmailTemplate;

@SuppressWarnings("unused")
public class EmailNotificationChallengeReceived implements EmailTemplate {

    String braredorDomain;
    String braredorLogo;
    /**
     * Ids are primitive longs, so one that is never set reads as 0, while unset String fields read
     * as null.
     */
    long userId;
    long challengerId;
    String challengerName;
    String profileIconUrl;
    /**
     * Held as a String, so any number formatting is done before it is set, not by this class.
     */
    String challengePoints;
    long challengeId;
    String challengeDescription;
    /**
     * The two icon URLs are independent; neither getter falls back to the other when its value is
     * null.
     */
    String iconImageUrl1;
    String iconImageUrl2;
    /**
     * Stored as finished text; no date is kept from which it could be recomputed.
     */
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

    public long getChallengerId() {
        return challengerId;
    }

    public String getChallengerName() {
        return challengerName;
    }

    public String getProfileIconUrl() {
        return profileIconUrl;
    }

    public String getChallengePoints() {
        return challengePoints;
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

    public void setChallengerId(long challengerId) {
        this.challengerId = challengerId;
    }

    public void setChallengerName(String challengerName) {
        this.challengerName = challengerName;
    }

    public void setProfileIconUrl(String profileIconUrl) {
        this.profileIconUrl = profileIconUrl;
    }

    public void setChallengePoints(String challengePoints) {
        this.challengePoints = challengePoints;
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
