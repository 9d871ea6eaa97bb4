package es.zaltaren.sdk.communication.cache;

import es.zaltaren.sdk.communication.cache.store.CacheStore;

import java.io.File;
import java.io.InputStream;

/**
 * Every method except init expects init to have run first; the disk implementation throws
 * IllegalStateException otherwise.
 */
public interface CacheManager {

    /**
     * Returns the cache for data files
     */
    CacheStore<InputStream> getDataCache();

    /**
     * Returns a cache for the images of a building
     */
    CacheStore<InputStream> getBuildingImageCache(String buildingId);

    /**
     * Returns a Cache for general images (not related to buildings...)
     */
    CacheStore<InputStream> getImageCache();

    /**
     * Method to initialize the cache folder
     */
    void init(String apiKey);

    /**
     * Clear the building cache related to the passed building identifier
     */
    void clearBuilding(String id);

    /**
     * Clear all the cache files
     */
    void clearAll();

    /**
     * Returns the root cache directory
     */
    File getCacheDir();

    /**
     * Returns the context the cache folders live in
     */
    android.content.Context getContext();

    /**
     * Called when a building has no model info: drops what is cached for it, so it is fetched anew
     */
    void onMissingModelInfo(String buildingId);
}
