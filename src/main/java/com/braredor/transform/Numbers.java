package com.braredor.transform;

import java.text.NumberFormat;
import java.util.Locale;

/** Numbers as the e-mails show them. */
public final class Numbers {

    private Numbers() {
    }

    /** With thousands separators: 1234567 gives "1,234,567". */
    public static String prettyPrint(long number) {
        return NumberFormat.getIntegerInstance(Locale.US).format(number);
    }
}
