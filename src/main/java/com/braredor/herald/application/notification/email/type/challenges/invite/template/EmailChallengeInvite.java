/*
 * Holds the values an email template renders for a challenge invite. The fields are
 * package-private with setters only, and EmailChallengeInviteFactory.create fills them all. Text
 * values arrive already formatted, while the two ids stay numeric.
 */
package com.braredor.herald.application.notification.email.type.challenges.invite.template;

import com.braredor.email.template.EmailTemplate;

public class EmailChallengeInvite
        implements EmailTemplate
{

    String braredorDomain;
    /**
     * Logo taken from the static images configuration.
     */
    String braredorLogo;
    long challengerId;
    String challengerName;
    /**
     * Either the challenger's stored icon as an external URL or the default profile icon.
     */
    String profileIconUrl;
    /**
     * The per-opponent stake as pretty-printed text. For example, 300 points risked against 3
     * opponents gives the text for 100.
     */
    String challengePoints;
    String token;
    long challengeId;
    String challengeDescription;
    String iconImageUrl1;
    /**
     * Null when the question sets a first icon but no second one.
     */
    String iconImageUrl2;
    /**
     * A full phrase such as "Closes tomorrow at 5:30 PM (CST)".
     */
    String closeString;

    public void setBraredorDomain(String braredorDomain)
    {
        this.braredorDomain = braredorDomain;
    }

    public void setBraredorLogo(String braredorLogo)
    {
        this.braredorLogo = braredorLogo;
    }

    public void setChallengerId(long challengerId)
    {
        this.challengerId = challengerId;
    }

    public void setChallengerName(String challengerName)
    {
        this.challengerName = challengerName;
    }

    public void setProfileIconUrl(String profileIconUrl)
    {
        this.profileIconUrl = profileIconUrl;
    }

    public void setChallengePoints(String challengePoints)
    {
        this.challengePoints = challengePoints;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setChallengeId(long challengeId)
    {
        this.challengeId = challengeId;
    }

    public void setChallengeDescription(String challengeDescription)
    {
        this.challengeDescription = challengeDescription;
    }

    public void setIconImageUrl1(String iconImageUrl1)
    {
        this.iconImageUrl1 = iconImageUrl1;
    }

    public void setIconImageUrl2(String iconImageUrl2)
    {
        this.iconImageUrl2 = iconImageUrl2;
    }

    public void setCloseString(String closeString)
    {
        this.closeString = closeString;
    }
}
