package com.braredor.knowable;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * A model value that may be unknown (never loaded or set) or known, and then null or not. Two
 * knowables are equal when both are unknown or both hold equal values.
 */
public final class Knowable<T> {

    private static final Knowable<Object> UNKNOWN = new Knowable<>(false, null);

    private final boolean known;
    private final T value;

    private Knowable(boolean known, T value) {
        this.known = known;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Knowable<T> unknown() {
        return (Knowable<T>) UNKNOWN;
    }

    public static <T> Knowable<T> known(T value) {
        return new Knowable<>(true, value);
    }

    public static <T> Knowable<T> knownNonNull(T value) {
        return known(Preconditions.checkNotNull(value));
    }

    public static <T> Knowable<T> knownFromOptional(Optional<T> value) {
        return known(value.orNull());
    }

    public boolean isKnown() {
        return known;
    }

    public boolean isNull() {
        return known && value == null;
    }

    public boolean isNotNull() {
        return known && value != null;
    }

    /** The value, which may be null; throws when it is unknown. */
    public T get() {
        Preconditions.checkState(known, "The value is not known");
        return value;
    }

    /** The value; throws when it is unknown or null. */
    public T getNonNull() {
        return Preconditions.checkNotNull(get(), "The value is null");
    }

    public Optional<T> getOptional() {
        return Optional.fromNullable(get());
    }

    public boolean contains(T candidate) {
        return known && Objects.equal(value, candidate);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Knowable)) {
            return false;
        }
        Knowable<?> that = (Knowable<?>) other;
        return known == that.known && Objects.equal(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(known, value);
    }

    @Override
    public String toString() {
        return known ? String.valueOf(value) : "<unknown>";
    }
}
