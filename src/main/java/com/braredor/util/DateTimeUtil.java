package com.braredor.util;

import com.google.inject.Singleton;

import org.joda.time.DateTime;

/** How long something took, for the logs. */
@Singleton
public class DateTimeUtil {

    /** Milliseconds from start to finish; negative when finish is earlier. */
    public long getTimeDifference(DateTime start, DateTime finish) {
        return finish.getMillis() - start.getMillis();
    }

    /** Hours, minutes and seconds, not zero-padded: 3725000 ms gives "1:2:5 HH:MM:SS". */
    public String prepareTimeString(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long totalMinutes = totalSeconds / 60;
        long hours = totalMinutes / 60;
        return hours + ":" + (totalMinutes - hours * 60) + ":" + (totalSeconds - totalMinutes * 60) + " HH:MM:SS";
    }
}
