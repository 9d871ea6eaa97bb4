/*
 * Sends queued log archives to the map service by fetching an auth token, then the buildings
 * assigned to the client, then uploading the queued files one at a time when they belong to one of
 * those buildings. Each step starts the next from its success callback, so the file list is
 * consumed asynchronously, and a failed token or building fetch ends the run without further
 * action. Files are taken from the head of the caller's list, which is changed as they are
 * handled.
 */
package es.zaltaren.sdk.internal.logs;

import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.util.FileHolder;
import es.zaltaren.sdk.model.cartography.a.BuildingImpl;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.util.List;

public class LogUploader {

  static final String logTag = LogUploader.class.getSimpleName();
  final MapApi client;

  public LogUploader(MapApi client) {
    this.client = client;
  }

  /**
   * Uploads the listed files that match a fetched building, deleting each
   * one once uploaded
   *
   * @param files files to upload
   */
  public final synchronized void upload(final List<FileHolder> files) {
    Integer size = files.size();
    if (files.isEmpty()) {
      return;
    }
    client.fetchAuthToken(new Handler<Object>() {
      @Override
      public final void onSuccess(Object authToken) {
        if (!files.isEmpty()) {
          client.fetchBuildings(
              new NetworkOptionsProvider().getOptions(),
              new Handler() {
                @Override
                public final void onSuccess(Object object) {
                  // Treats the building fetch result as a list of BuildingImpl; the cast is
                  // unchecked.
                  List<BuildingImpl> assignedBuildings = (List<BuildingImpl>) object;
                  uploadMatching(assignedBuildings, files);
                }

                @Override
                public final void onFailure(Error error) {
                }
              });
        }
      }

      @Override
      public final void onFailure(Error error) {
        String errorMessage = error.getMessage();
      }
    });
  }

  public final void uploadMatching(List<BuildingImpl> buildings, List<FileHolder> files) {
    while (!buildings.isEmpty() && !files.isEmpty()) {
      final FileHolder holder = files.get(0);
      // A name of the form _<device>_<session>_<date>_<prefix>_00003.zip splits into an empty
      // first piece followed by device, session, date and prefix, so index 4 picks the prefix;
      // names without a leading underscore use the text before the first underscore.
      String[] split = holder.file.getName().split("_");
      String identifier;
      if (holder.file.getName().startsWith("_")) {
        identifier = split[4];
      } else {
        identifier = split[0];
      }
      if (identifier == null) {
        return;
      }

      boolean found = false;
      for (BuildingImpl building : buildings) {
        if (building.getIdentifier().equals(identifier)) {
          found = true;
          break;
        }
      }

      // A file whose identifier matches no fetched building is dropped from the queue but stays on
      // disk.
      if (!found) {
        files.remove(0);
        continue;
      }
      // Only one upload is in flight at a time: the loop returns after starting it, and the
      // callback resumes with the next file.
      client.uploadSimFile(
          identifier,
          holder.file,
          new Handler<byte[]>() {
            @Override
            public final void onSuccess(byte[] result) {
              File uploadedFile = holder.file;
              holder.file.delete();
              files.remove(0);
              uploadMatching(buildings, files);
            }

            @Override
            public final void onFailure(Error error) {
              // A 422 reply also deletes the file and moves on; any other failure leaves the file
              // on disk and at the head of the list and ends this run.
              if (error.getCode() == 422) {
                File removedFile = holder.file;
                holder.file.delete();
                files.remove(0);
                uploadMatching(buildings, files);
              } else {
                File removedFile = holder.file;
              }
            }
          });
      return;
    }
  }
}
