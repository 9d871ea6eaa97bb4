package es.zaltaren.sdk.configuration.network;

/**
 * Options for network requests.
 */
public interface NetworkOptions {

  /**
   * Cache strategies.
   */
  enum CacheStrategy {
    /**
     * If the data has already been cached, return this data. Otherwise, perform a call to the
     * server.
     */
    TIMED_CACHE,
    /**
     * "Firstly obtain the cached data, if it exists, perform a call to the server to refresh
     * cache".
     */
    CACHE_FIRST,
    /**
     * Always make a call to the server, ignoring any cached content.
     */
    IGNORE_CACHE,
    /**
     * Always make a call to the server and cache the response, ignoring any previously cached
     * content.
     */
    SERVER_FIRST,
  }

  /**
   * @return cache strategy.
   */
  CacheStrategy getCacheStrategy();

  /**
   * @return true if the SDK should preload in cache resources like building or floors images, POIs
   * or geofence icons.
   */
  Boolean getPreloadImages();
}
