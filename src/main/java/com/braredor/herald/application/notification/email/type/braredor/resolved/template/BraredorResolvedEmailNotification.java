/*
 * Top-level model rendered into the resolved-notifications email. It carries the delivery mode
 * flags, the resolved joust count with a singular flag, the site domain and logo, and the contest
 * and challenge sections. Adding a section updates hasContests or hasChallenges. The public
 * getters expose everything to the template processor that the senders hand it to as an
 * EmailTemplate.
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved.template;

import com.braredor.email.template.EmailTemplate;

import java.util.ArrayList;
import java.util.List;

public class BraredorResolvedEmailNotification implements EmailTemplate {
    Integer resolvedJoustsCount;
    boolean joustsSingular;
    boolean immediate;
    boolean daily;
    boolean hasContests;
    boolean hasChallenges;
    String braredorDomain;
    String braredorLogo;
    /**
     * The getters return these final lists directly, so rows added through them skip the
     * hasContests and hasChallenges updates.
     */
    final List<ContestNotifications> contests = new ArrayList<>();
    final List<ChallengeNotifications> challenges = new ArrayList<>();

    /**
     * Sets only the matching flag and clears none, so DAILY followed by IMMEDIATE leaves both
     * true. A null mode throws NullPointerException at the switch.
     */
    public void setNotificationType(BraredorResolvedNotificationType mode) {
        switch (mode) {
            case DAILY:
                this.daily = true;
                break;
            case IMMEDIATE:
                this.immediate = true;
                break;
        }
    }

    /**
     * Example: a count of 1 sets joustsSingular true, while 0 or 2 set it false. A later
     * setJoustsSingular call overrides this.
     */
    public void setResolvedJoustsCount(int count) {
        resolvedJoustsCount = count;
        joustsSingular = (resolvedJoustsCount == 1);
    }

    public void addContestData(ContestNotifications contestNotifications) {
        contests.add(contestNotifications);
        // Stays true once any contest section with jousts has been added. A later empty one
        // does not clear it.
        hasContests = hasContests || (contestNotifications.jousts.size() > 0);
    }

    public void addChallengeData(ChallengeNotifications challengeNotifications) {
        challenges.add(challengeNotifications);
        // Stays true once any section with entries has been added, the same as hasContests. A
        // later empty section does not clear it.
        hasChallenges = hasChallenges || challengeNotifications.challenge.size() > 0;
    }

    /**
     * Writes the flag directly, independent of resolvedJoustsCount.
     */
    public void setJoustsSingular(boolean joustsSingular) {
        this.joustsSingular = joustsSingular;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setDaily(boolean daily) {
        this.daily = daily;
    }

    /**
     * Can clear a flag that addContestData set, even while contests holds rows with jousts.
     */
    public void setHasContests(boolean hasContests) {
        this.hasContests = hasContests;
    }

    public void setHasChallenges(boolean hasChallenges) {
        this.hasChallenges = hasChallenges;
    }

    public void setBraredorDomain(String braredorDomain) {
        this.braredorDomain = braredorDomain;
    }

    public void setBraredorLogo(String braredorLogo) {
        this.braredorLogo = braredorLogo;
    }

    public Integer getResolvedJoustsCount() {
        return resolvedJoustsCount;
    }

    public boolean isJoustsSingular() {
        return joustsSingular;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public boolean isDaily() {
        return daily;
    }

    public boolean isHasContests() {
        return hasContests;
    }

    public boolean isHasChallenges() {
        return hasChallenges;
    }

    public String getBraredorDomain() {
        return braredorDomain;
    }

    public String getBraredorLogo() {
        return braredorLogo;
    }

    public List<ContestNotifications> getContests() {
        return contests;
    }

    public List<ChallengeNotifications> getChallenges() {
        return challenges;
    }
}
