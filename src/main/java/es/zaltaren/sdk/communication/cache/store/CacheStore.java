package es.zaltaren.sdk.communication.cache.store;

import es.zaltaren.sdk.communication.data.CacheEntry;

import java.io.File;

/**
 * A cache interface.
 */
public interface CacheStore<T> {

    /**
     * Retrieves an entry with key
     */
    CacheEntry<T> get(String key);

    /**
     * Inserts a new entry with the given key & value pair
     */
    boolean put(String key, T value);

    /**
     * Returns the directory associated to this cache or null
     */
    File getDirectory();
}
