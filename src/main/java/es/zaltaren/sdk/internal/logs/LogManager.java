package es.zaltaren.sdk.internal.logs;

import android.content.Context;

import com.google.protobuf.MessageLite;

import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.internal.util.FileHolder;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.FileUtils;
import es.zaltaren.sdk.v1.provider.common.MessageSink;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base for per-session log writers; the static part scans the logs directory and hands its files
 * to a shared uploader.
 */
public abstract class LogManager implements MessageSink {

  private static final String logTag = ProtoLogWriter.class.getSimpleName();
  /**
   * Set by init; uploadPending dereferences it, so init must run before any upload is triggered.
   */
  private static LogUploader uploader;

  /**
   * Creates a new LogManager
   *
   * @param context the android context
   * @param prefix used to identify the logs for later uploading.
   * @return a log manager instance
   */
  public static LogManager create(Context context, String prefix, File pendingDir, File logDir) {
    return new ProtoLogWriter(context, prefix, pendingDir, logDir);
  }

  /**
   * Scans the log directory for logs and triggers the upload
   */
  public static void uploadPending(Context context) {
    // Without a network there is nothing to upload; files stay on disk for a later call.
    if (!DeviceUtils.isNetworkAvailable(context)) {
      return;
    }

    File logDir = FileUtils.getDataDir(context, "logs");
    File[] files = logDir.listFiles();
    List<FileHolder> fileList = new ArrayList<>();
    // Subdirectories are skipped so only plain log files reach the uploader.
    for (File file : files) {
      if (file.isFile()) {
        fileList.add(new FileHolder(file));
      }
    }
    uploader.upload(fileList);
  }

  /**
   * Starts a new session.
   */
  public abstract void start(LocationRequest locationRequest, long sessionId, String deviceId,
      Date buildTimestamp);

  /**
   * Stops the current session.
   */
  public abstract void stop();

  protected abstract void openFiles();

  protected abstract void closeFiles();

  protected abstract void rotate();

  protected abstract String buildFileName(int sequence);

  protected abstract void writeMessage(MessageLite message, OutputStream outlet);

  protected abstract void zipFiles(File[] files, String fileName);

  /**
   * Must be called before uploadPending or any writer start/stop/rotation, all of which upload
   * through this instance.
   */
  public static void init(MapApi client) {
    uploader = new LogUploader(client);
  }
}
