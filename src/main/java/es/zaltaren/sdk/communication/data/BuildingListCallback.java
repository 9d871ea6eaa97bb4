package es.zaltaren.sdk.communication.data;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter for {@link File#list(FilenameFilter)} that accepts only directories.
 */
public final class BuildingListCallback implements FilenameFilter {

  /**
   * Held but never read by accept.
   */
  final BuildingModelStore store;

  public BuildingListCallback(BuildingModelStore buildingModelStore) {
    store = buildingModelStore;
  }

  /**
   * Accepts only the entries that are directories.
   *
   * @param dir       Directory to process files from.
   * @param filename  The filename of the file.
   * @return if filename is a directory.
   */
  @Override
  public final boolean accept(File dir, String filename) {
    // Entries that are plain files are rejected, so only directories are kept.
    return new File(dir, filename).isDirectory();
  }
}
