package com.braredor.util;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * What a run did to its targets (e.g. contests) per key (e.g. sport); toString counts them by
 * change type.
 */
public class Statistics<K, T> {

    public enum ChangeType {
        INSERTED, UPDATED, UNMODIFIIED
    }

    /** One target's change; only its type is counted, so the key and target are not kept. */
    public static class Statistic<K, T> {
        private ChangeType changeType;

        public Statistic(K key) {
        }

        public void setTarget(T target, ChangeType changeType) {
            this.changeType = changeType;
        }
    }

    private final List<Statistic<K, T>> statistics = new ArrayList<>();

    public void addStatistic(Statistic<K, T> statistic) {
        statistics.add(statistic);
    }

    @Override
    public String toString() {
        Map<ChangeType, Integer> counts = new EnumMap<>(ChangeType.class);
        for (ChangeType type : ChangeType.values()) {
            counts.put(type, 0);
        }
        for (Statistic<K, T> statistic : statistics) {
            counts.put(statistic.changeType, counts.get(statistic.changeType) + 1);
        }
        return counts.toString();
    }
}
