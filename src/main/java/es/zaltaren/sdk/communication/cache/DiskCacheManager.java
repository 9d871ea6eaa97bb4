/*
 * Keeps filesystem caches rooted in a directory chosen by the API key. init resolves and creates
 * that root under the app data dir, then builds an expiring data store on the root itself and a
 * plain image store in its "images" subfolder. Apart from init, getContext and clearAll, each
 * method throws IllegalStateException until init has run, so init must be called first. A new
 * building image store is made on every call under "buildings/<id>/images", and clearing removes
 * either one building's folder or the whole root.
 */
package es.zaltaren.sdk.communication.cache;

import android.content.Context;

import es.zaltaren.sdk.communication.cache.store.CacheStore;
import es.zaltaren.sdk.communication.cache.store.ExpiringFileCacheStore;
import es.zaltaren.sdk.communication.cache.store.FileCacheStore;
import es.zaltaren.sdk.communication.file.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Implementation which employs the filesystem
 */
public final class DiskCacheManager implements CacheManager {

    private static final String TAG = DiskCacheManager.class.getSimpleName();
    private Context context;
    private File cacheDir; // will hold all cache files
    /**
     * Set last in init, after both stores exist, so a passing check means the stores were built.
     */
    private boolean initialized = false;
    private CacheStore<InputStream> imageCache;
    private ExpiringFileCacheStore dataCache;

    public DiskCacheManager(Context context) {
        this.context = context;
    }

    private synchronized void createImageCache() {
        File dir = new File(cacheDir, "images");
        this.imageCache = new FileCacheStore(dir);
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Cache manager not initialized");
        }
    }

    @Override
    public final File getCacheDir() {
        checkInitialized();
        return cacheDir;
    }

    /**
     * use apiKey to get cache path
     */
    @Override
    public final synchronized void init(String apiKey) {

        // The root is the app data dir joined with cacheKey(apiKey); calling init again with
        // another key repoints cacheDir and replaces both stores.
        this.cacheDir = es.zaltaren.sdk.utils.helpers.FileUtils.getDataDir(context, CacheKeys.cacheKey(apiKey));

        if (!cacheDir.isDirectory())
            FileUtils.ensureDir(cacheDir);

        // Global caches
        this.dataCache = new ExpiringFileCacheStore(cacheDir);
        createImageCache();
        this.initialized = true;
    }

    @Override
    public final CacheStore<InputStream> getDataCache() {
        checkInitialized();
        return dataCache;
    }

    @Override
    public final CacheStore<InputStream> getBuildingImageCache(String buildingId) {
        checkInitialized();
        // getOrCreateDir creates the folder when missing, so the store has somewhere to write;
        // each call builds a new store object that shares no state with earlier ones.
        File dir = FileUtils.getOrCreateDir(cacheDir, CacheKeys.buildingPath(buildingId, "images"));
        return new FileCacheStore(dir);
    }

    @Override
    public final CacheStore<InputStream> getImageCache() {
        checkInitialized();
        // Recreates the images folder if it is gone, for example after clearAll, which recreates
        // only the root.
        if (!imageCache.getDirectory().exists()) {
            imageCache.getDirectory().getAbsolutePath();
            FileUtils.ensureDir(imageCache.getDirectory());
        }
        return imageCache;
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    public final void onMissingModelInfo(String buildingId) {
        clearBuilding(buildingId);
    }

    @Override
    public final void clearBuilding(String id) {
        checkInitialized();
        // buildingPath(id, "") gives "buildings/<id>/"; getOrCreateDir creates it first, so the
        // check passes whenever creation succeeded, and the folder is then deleted with everything
        // below it.
        File dir = FileUtils.getOrCreateDir(cacheDir, CacheKeys.buildingPath(id, ""));
        if (dir.exists()) FileUtils.deleteRecursively(dir);
    }

    @Override
    public final synchronized void clearAll() {
        // Removes data files and all building folders, then recreates the empty root; the images
        // subfolder comes back later through getImageCache.
        FileUtils.deleteRecursively(cacheDir);
        FileUtils.ensureDir(cacheDir);
    }
}
