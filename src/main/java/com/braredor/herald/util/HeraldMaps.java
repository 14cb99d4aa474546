package com.braredor.herald.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Map helpers. */
public final class HeraldMaps {

    private HeraldMaps() {
    }

    /** Pairs the keys with the values by position, as far as both go. */
    public static <K, V> Map<K, V> zipper(Iterable<K> keys, Iterable<V> values) {
        Map<K, V> map = new LinkedHashMap<>();
        Iterator<V> valueIterator = values.iterator();
        for (K key : keys) {
            if (!valueIterator.hasNext()) {
                break;
            }
            map.put(key, valueIterator.next());
        }
        return map;
    }
}
