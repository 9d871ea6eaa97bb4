/*
 * Resolves a building's model directory under the cache directory of the held CacheManager.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.file.FileUtils;

import java.io.File;

public final class BuildingModelStore {
  private static final String logTag = BuildingModelStore.class.getSimpleName();
  public CacheManager contextHolder;

  BuildingModelStore(CacheManager cacheManager) {
    this.contextHolder = cacheManager;
  }

  /**
   * For id "42" the path is buildings/42/model under getCacheDir(), and the File returned by
   * FileUtils.getOrCreateDir is passed back.
   */
  public final File getModelFile(String str) {
    return FileUtils.getOrCreateDir(this.contextHolder.getCacheDir(), "buildings/" + str + "/model");
  }
}
