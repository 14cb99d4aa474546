/*
 * Holds the values rendered into the points-granted email. Each field is a plain value set by the
 * factory, except the contest URL, which setContestUrl derives from a contest URL name.
 */
package com.braredor.herald.application.notification.email.type.points.granted.template;

import com.braredor.email.template.EmailTemplate;

public class EmailNotificationPointsGranted
implements EmailTemplate {
    String braredorDomain;
    String braredorLogo;
    String bonusBagIcon;
    String userName;
    String contestName;
    String contestUrl;

    /**
     * A null name leaves contestUrl unchanged, which means null on a fresh instance.
     */
    public void setContestUrl(String contestUrlName) {
        if (contestUrlName != null) {
            // The name "main" or an empty name gives an empty string. Any other name, for example
            // "spring", gives "/contest/spring/open".
            if (contestUrlName.equals("main") || contestUrlName.length() == 0) contestUrl = ""; else
            contestUrl = "/contest" + "/" + contestUrlName + "/open";
        }
    }

    public String getBraredorDomain() { return braredorDomain; }

    public String getBraredorLogo() {
        return braredorLogo;
    }

    public String getBonusBagIcon() { return bonusBagIcon; }

    public String getUserName() { return userName; }

    public String getContestName() {
        return contestName;
    }

    public String getContestUrl() {
        return contestUrl;
    }

    public void setBraredorDomain(String braredorDomain) { this.braredorDomain = braredorDomain; }

    public void setBraredorLogo(String braredorLogo) {
        this.braredorLogo = braredorLogo;
    }

    public void setBonusBagIcon(String bonusBagIcon) { this.bonusBagIcon = bonusBagIcon; }

    public void setUserName(String userName){ this.userName = userName; }

    public void setContestName(String contestName) { this.contestName = contestName; }
}
