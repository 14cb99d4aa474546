package com.braredor.transform;

import com.google.inject.Singleton;

import org.joda.time.DateTime;

/** The current time; injected so that a test can set it. */
@Singleton
public class Clock {

    public DateTime now() {
        return DateTime.now();
    }
}
