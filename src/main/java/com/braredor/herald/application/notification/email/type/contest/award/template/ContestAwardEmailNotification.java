/*
 * Holds the values an award email template is rendered from, with most of them stored as
 * display-ready strings. Setters that take URLs store the external form, and the numeric award
 * setters format with English grouping separators. setRank also derives the ordinal suffix shown
 * after the rank, so the factory only has to pass raw values in.
 */
package com.braredor.herald.application.notification.email.type.contest.award.template;

import com.braredor.email.template.EmailTemplate;

import java.net.URL;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The fields are package-private and have no getters here. An unset String stays null and an unset
 * flag or number stays false or zero, which is what happens for award sections the factory skips.
 */
public class ContestAwardEmailNotification implements EmailTemplate {
    String braredorLogo;
    String braredorDomain;
    boolean contestReResolved;
    boolean contestRefunded;

    long rank;
    String rankOrdinalEnding;

    long contestId;
    String contestName;
    String contestUrlName;
    String contestIconUrl;

    boolean finalStandingAwardPresent;
    String finalStandingPoints;
    String finalStandingTickets;
    String finalStandingAwardContestName;
    String finalStandingAwardContestIconUrl;
    String ticketIconUrl;

    boolean netWinningsAwardPresent;
    String netWinningsPoints;
    String netWinningsAwardContestName;
    String netWinningsAwardContestIconUrl;

    public ContestAwardEmailNotification() {}

    public void setRank(long rank) {
        this.rank = rank;

        // j is the last digit and k the last two digits, and the teens 11 to 13 take "th". Tracing
        // it: 1 gives st, 22 gives nd, 113 has k of 13 so gives th, and 103 gives rd. A negative
        // rank gives negative remainders and falls through to th.
        long j = rank % 10, k = rank % 100;
        if (j == 1 && k != 11) {
            rankOrdinalEnding = "st";
        } else if (j == 2 && k != 12) {
            rankOrdinalEnding = "nd";
        } else if (j == 3 && k != 13) {
            rankOrdinalEnding = "rd";
        } else {
            rankOrdinalEnding = "th";
        }
    }

    public void setContestIconUrl(URL contestIconUrl) {
        // A null URL throws NullPointerException here, and the same holds for the other URL
        // setters.
        this.contestIconUrl = contestIconUrl.toExternalForm();
    }

    public void setFinalStandingPoints(Long finalStandingPoints) {
        // Formats with English grouping, so 1234567 becomes "1,234,567". A null argument makes
        // format throw IllegalArgumentException, so the factory calls these setters only with
        // non-null values.
        this.finalStandingPoints = NumberFormat.getNumberInstance(Locale.ENGLISH).format(finalStandingPoints);
    }

    public void setFinalStandingTickets(Long finalStandingTickets) {
        this.finalStandingTickets = NumberFormat.getNumberInstance(Locale.ENGLISH).format(finalStandingTickets);
    }

    public void setFinalStandingAwardContestIconUrl(URL finalStandingAwardContestIconUrl) {
        this.finalStandingAwardContestIconUrl = finalStandingAwardContestIconUrl.toExternalForm();
    }

    public void setNetWinningsPoints(Long netWinningsPoints) {
        this.netWinningsPoints = NumberFormat.getNumberInstance(Locale.ENGLISH).format(netWinningsPoints);
    }

    public void setNetWinningsAwardContestIconUrl(URL netWinningsAwardContestIconUrl) {
        this.netWinningsAwardContestIconUrl = netWinningsAwardContestIconUrl.toExternalForm();
    }

    public void setTicketIconUrl(String ticketIconUrl) {
        this.ticketIconUrl = ticketIconUrl;
    }

    public void setBraredorLogo(String braredorLogo) {
        this.braredorLogo = braredorLogo;
    }

    public void setBraredorDomain(String braredorDomain) {
        this.braredorDomain = braredorDomain;
    }

    public void setContestReResolved(boolean contestReResolved) {
        this.contestReResolved = contestReResolved;
    }

    public void setContestRefunded(boolean contestRefunded) {
        this.contestRefunded = contestRefunded;
    }

    /**
     * Calling this after setRank replaces the suffix that setRank derived, and calling setRank
     * afterwards overwrites it again.
     */
    public void setRankOrdinalEnding(String rankOrdinalEnding) {
        this.rankOrdinalEnding = rankOrdinalEnding;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setContestUrlName(String contestUrlName) {
        this.contestUrlName = contestUrlName;
    }

    public void setFinalStandingAwardPresent(boolean finalStandingAwardPresent) {
        this.finalStandingAwardPresent = finalStandingAwardPresent;
    }

    public void setFinalStandingAwardContestName(String finalStandingAwardContestName) {
        this.finalStandingAwardContestName = finalStandingAwardContestName;
    }

    public void setNetWinningsAwardPresent(boolean netWinningsAwardPresent) {
        this.netWinningsAwardPresent = netWinningsAwardPresent;
    }

    public void setNetWinningsAwardContestName(String netWinningsAwardContestName) {
        this.netWinningsAwardContestName = netWinningsAwardContestName;
    }
}
