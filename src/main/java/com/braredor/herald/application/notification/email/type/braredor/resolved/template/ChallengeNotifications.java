/*
 * Groups challenge rows into one section of the email and derives the section's net point change.
 * Rows are added with addChallengeData. calculateNetChange then sets netChange, positiveChange and
 * noChange from a preset change or the rows, and the template reads them through the getters.
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved.template;

import com.braredor.transform.Numbers;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One challenge section of the email. contestName defaults to "Braredor Global" until set.
 */
public class ChallengeNotifications {
    String directChallengeIcon;
    String contestName = "Braredor Global";
    String braredorGlobalIconURL;
    String netChange;
    Long change;
    boolean positiveChange = false;
    boolean noChange = false;
    /**
     * Exposed as-is by getChallenge; rows added through it count toward the sum the same way.
     */
    final List<ChallengeNotification> challenge = new ArrayList<>();

    public void addChallengeData(ChallengeNotification braredorNotification) {
        challenge.add(braredorNotification);
    }

    /**
     * A change set beforehand wins and the rows are ignored; otherwise the rows' changes are
     * summed. Example: rows of 20 and -50 give -30, so netChange holds the formatted -30 and both
     * flags are false. With no rows and no preset, change stays null and the flags keep their
     * false defaults.
     */
    public void calculateNetChange() {
        if( change == null ) {
            for(ChallengeNotification notification : challenge) {
                // The first row seeds the total, so an empty list leaves null rather than 0. The
                // sum is kept in change, so a second call skips the loop and ignores rows added
                // since.
                change = (change == null) ? notification.change.longValue() : (change.longValue() + notification.change.longValue());
            }
        }
        if( change != null ) {
            setNetChange(change);
            setPositiveChange(change > 0L);
            setNoChange(change.longValue() == 0L);
        }
    }

    public void setNetChange(Long change) {
        this.netChange = Numbers.prettyPrint(change);
    }

    public void setPositiveChange(boolean positiveChange) {
        this.positiveChange = positiveChange;
    }

    public void setNoChange(boolean noChange) {
        this.noChange = noChange;
    }

    /**
     * Stores the URL's external form; a null url throws NullPointerException.
     */
    public void setBraredorGlobalIconURL(URL url) {
        this.braredorGlobalIconURL = url.toExternalForm();
    }

    public void setDirectChallengeIcon(String directChallengeIcon) {
        this.directChallengeIcon = directChallengeIcon;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setChange(Long change) {
        this.change = change;
    }

    public String getDirectChallengeIcon() {
        return directChallengeIcon;
    }

    public String getContestName() {
        return contestName;
    }

    public String getBraredorGlobalIconURL() {
        return braredorGlobalIconURL;
    }

    public String getNetChange() {
        return netChange;
    }

    public Long getChange() {
        return change;
    }

    public boolean isPositiveChange() {
        return positiveChange;
    }

    public boolean isNoChange() {
        return noChange;
    }

    public List<ChallengeNotification> getChallenge() {
        return challenge;
    }
}
