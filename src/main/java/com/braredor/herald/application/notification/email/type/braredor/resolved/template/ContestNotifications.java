/*
 * Collects the braredor rows for one contest and derives that contest's net point change for the
 * email. setContest copies the id and the first name value, rows arrive through addBraredorData,
 * and calculateNetChange fills netChange and the sign flags that the template reads through the
 * getters.
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved.template;

import com.braredor.game.contest.entity.Contest;
import com.braredor.transform.Numbers;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One contest's section of the email, holding its braredor rows.
 */
public class ContestNotifications {
    Long contestId;
    String contestName;
    String contestIconURL;
    String netChange;
    Long change;
    boolean positiveChange = false;
    boolean noChange = false;
    final List<BraredorNotification> jousts = new ArrayList<>();

    public void setContest(Contest contest) {
        this.contestId = contest.getId();
        // Takes the first element of the name collection, so an empty collection throws
        // NoSuchElementException. Which entry comes first depends on that collection's iteration
        // order.
        this.contestName = contest.getName().iterator().next().getValue();
    }

    /**
     * A null url throws NullPointerException.
     */
    public void setContestIconURL(URL url) {
        this.contestIconURL = url.toExternalForm();
    }

    public void addBraredorData(BraredorNotification braredorNotification) {
        jousts.add(braredorNotification);
    }

    /**
     * An explicit change wins; otherwise braredor changes are summed. 100 and -40 give 60. No jousts
     * leaves change null and the flags at their defaults.
     */
    public void calculateNetChange() {
        // The sum is stored in change, so a second call skips this loop and reuses it; rows added
        // after the first call are not counted.
        if( change == null ) {
            for(BraredorNotification braredorNotification : jousts) {
                // Each BraredorNotification.change starts at 0, so rows whose outcome set no
                // change add nothing to the total.
                change = (change == null) ? braredorNotification.change.longValue() : (change.longValue() + braredorNotification.change.longValue());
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

    public Long getContestId() {
        return contestId;
    }

    public String getContestName() {
        return contestName;
    }

    public String getContestIconURL() {
        return contestIconURL;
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

    public List<BraredorNotification> getJousts() {
        return jousts;
    }
}
