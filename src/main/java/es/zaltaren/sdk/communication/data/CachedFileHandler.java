/*
 * Turns the success of a preceding call into a File for fileHandler: the result object itself is
 * ignored and only fileName inside the cache store's directory is passed on. Failures go to the
 * handler given to the DelegatingErrorHandler base, while success goes to fileHandler instead.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.communication.cache.store.CacheStore;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.handler.DelegatingErrorHandler;

import java.io.File;

/**
 * Passes on the cached file, or null when there is no cache store.
 */
public final class CachedFileHandler extends DelegatingErrorHandler {
    final MapApi api;
    final CacheStore cacheStore;
    final Handler fileHandler;
    final String fileName;

    public CachedFileHandler(MapApi api, Handler handler, CacheStore cacheStore, Handler fileHandler, String fileName) {
        super(handler);
        this.api = api;
        this.cacheStore = cacheStore;
        this.fileHandler = fileHandler;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(Object obj) {
        Handler handler;
        File file;
        // Without a cache store the file handler gets null instead of a file path.
        if (cacheStore == null) {
            handler = fileHandler;
            file = null;
        } else {
            handler = fileHandler;
            // The file is named inside the store's directory; its existence is not checked.
            file = new File(cacheStore.getDirectory(), fileName);
        }
        // For example, store directory d with fileName a.png passes File(d, a.png); with no store
        // it passes null.
        handler.onSuccess(file);
    }
}
