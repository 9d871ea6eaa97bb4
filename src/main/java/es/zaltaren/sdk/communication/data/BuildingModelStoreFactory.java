/*
 * Builds a BuildingModelStore from a CacheManager, giving access to its package-private
 * constructor.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.communication.cache.CacheManager;

public final class BuildingModelStoreFactory {
  public static BuildingModelStore create(final CacheManager cacheManager) {
    return new BuildingModelStore(cacheManager);
  }
}
