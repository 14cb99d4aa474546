package com.braredor.transform;

import com.google.inject.Singleton;

import org.joda.time.DateTime;

/** The current time, read from the system clock. */
@Singleton
public class Clock {

    public DateTime now() {
        return DateTime.now();
    }

    /** The same instant in the clock's time zone. */
    public DateTime convert(DateTime time) {
        return time.withZone(now().getZone());
    }
}
