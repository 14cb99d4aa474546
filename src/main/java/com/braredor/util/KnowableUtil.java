package com.braredor.util;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;
import com.braredor.model.Text;

import java.sql.Timestamp;

import org.joda.time.DateTime;

/** Unwrapping of knowable values. */
public final class KnowableUtil {

    private KnowableUtil() {
    }

    /** The value; throws when it is unknown. */
    public static <T> T unwrap(Knowable<T> knowable) {
        return knowable.get();
    }

    /** The value, or the default when it is unknown or null. */
    public static <T> T unwrap(Knowable<T> knowable, T defaultValue) {
        return knowable.isNotNull() ? knowable.get() : defaultValue;
    }

    /** The value, or null when it is unknown. */
    public static <T> T unwrapSafe(Knowable<T> knowable) {
        return knowable.isKnown() ? knowable.get() : null;
    }

    public static Timestamp unwrapAsTimestampSafe(Knowable<DateTime> knowable) {
        DateTime time = unwrapSafe(knowable);
        return time == null ? null : new Timestamp(time.getMillis());
    }

    /** The text's value; throws when the text or its value is unknown. */
    public static String unwrapKnowableValue(Knowable<Text> text) {
        return text.getNonNull().getValue().get();
    }

    public static Long unwrapKnowableId(Identifiable model) {
        return model.getId().get();
    }

    /** The id of the model; throws when the model is unknown or null. */
    public static Long unwrapKnowableId(Knowable<? extends Identifiable> model) {
        return unwrapKnowableId(model.getNonNull());
    }

    /** The id of the model, or null when the model is unknown or null. */
    public static Long unwrapKnowableIdSafe(Knowable<? extends Identifiable> model) {
        return model.isNotNull() ? unwrapKnowableId(model.get()) : null;
    }
}
