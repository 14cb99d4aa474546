package com.braredor.transform;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

/** Times as the e-mails show them. */
public final class Dates {

    private Dates() {
    }

    /** When "then" is, seen from now: "today at 7:30 PM (UTC)", "tomorrow at ...", or "on 12/24/2026 at ...". */
    public static String fromNow(DateTime now, DateTime then) {
        String time = DateTimeFormat.forPattern("h:mm a (z)").print(then);
        int days = Days.daysBetween(now.withZone(then.getZone()).toLocalDate(), then.toLocalDate()).getDays();
        if (days == 0) {
            return "today at " + time;
        }
        if (days == 1) {
            return "tomorrow at " + time;
        }
        return "on " + DateTimeFormat.forPattern("MM/dd/yyyy").print(then) + " at " + time;
    }
}
