package com.braredor.transform;

import com.google.inject.Singleton;

import org.joda.time.DateTime;

/** The current time; injected so that a test can set it. */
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
