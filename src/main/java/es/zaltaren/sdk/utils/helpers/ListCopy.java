/*
 * Gives null-tolerant copies of collections, unmodifiable or mutable, so the result is never the
 * caller's own instance.
 */
package es.zaltaren.sdk.utils.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defensive copies of lists and maps. The copies are serializable, so they travel in a Parcel.
 */
public final class ListCopy {

    private ListCopy() {
    }

    /** An unmodifiable copy; null gives an empty list. */
    public static <T> List<T> copyOf(List<T> list) {
        // The ArrayList copy detaches from the source, so later changes to it do not show; writes
        // to the result throw UnsupportedOperationException.
        return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    /** An unmodifiable copy; null gives an empty map. */
    public static <K, V> Map<K, V> copyOf(Map<K, V> map) {
        // HashMap does not keep the source's iteration order.
        return map == null ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(new HashMap<>(map));
    }

    /** A mutable copy; null gives an empty list. */
    public static <T> List<T> copy(Collection<T> list) {
        // Accepts any Collection but always returns an ArrayList in the collection's iteration
        // order.
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    /** A mutable copy; null gives an empty map. */
    public static <K, V> Map<K, V> copy(Map<K, V> map) {
        return map == null ? new HashMap<K, V>() : new HashMap<>(map);
    }
}
