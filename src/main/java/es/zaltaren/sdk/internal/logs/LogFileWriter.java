/*
 * Buffers comma-separated sensor lines in memory and appends them to a per-session file in an
 * external directory, writing at most about once per second. open names the file and turns
 * recording on, append and writeSample add lines under the lock, and close writes what is left and
 * turns recording off. lastFlushTime is both the throttle clock and the sign that open has run,
 * since flushToFile writes nothing while it is zero.
 */
package es.zaltaren.sdk.internal.logs;

import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogFileWriter {
  private static final String logTag = LogFileWriter.class.getSimpleName();
  /**
   * Read without the lock by writeSample and by SensorRecorder before they build a line.
   */
  boolean recording;
  private List<String> buffer = new ArrayList<>();
  private long lastFlushTime;
  private File file;

  private void flushToFile(List<String> buffer) {
    // A zero lastFlushTime or a null file means open has not run, so the given lines are not
    // written.
    if (lastFlushTime == 0 || file == null) {
      return;
    }

    Integer size = buffer.size();
    try {
      FileOutputStream outputStream;
      outputStream = new FileOutputStream(file, true);
      for (String line : buffer) {
        // Each line already ends in a newline; getBytes encodes it in the platform default
        // charset.
        outputStream.write(line.getBytes());
      }
      outputStream.close();
    } catch (IOException e) {
      e.getMessage();
    }
  }

  final synchronized void open(long sessionId, long deviceId) {
    // Seeds the throttle with the given time, so lines appended in the first second after open
    // stay buffered.
    lastFlushTime = deviceId;
    File dir = FileUtils.getExternalDir("inertial");
    String fileName = "Inertial_%d_%d_%s";
    String date = DeviceUtils.formatDate(new Date(deviceId));
    fileName = String.format(Locale.getDefault(), fileName, sessionId, deviceId, date);
    file = new File(dir, fileName);
    recording = true;
  }

  final synchronized void close() {
    flushToFile(buffer);
    buffer = new ArrayList<>();
    recording = false;
  }

  final synchronized void append(String sensorPacket) {
    buffer.add(sensorPacket);

    long currentTime = System.currentTimeMillis();
    // Example: after open at time T, a line added at T+400 stays buffered; one added at T+1000
    // becomes the new flush time and the whole list, that line included, is written.
    if (currentTime - lastFlushTime < 1000) {
      return;
    }

    lastFlushTime = currentTime;
    // The list is detached before writing so that later lines start a fresh buffer.
    List<String> localBuffer = buffer;
    buffer = new ArrayList<>();
    flushToFile(localBuffer);
  }

  /**
   * Builds timestamp,name,interval,values... plus newline; skipped when not recording.
   */
  final void writeSample(String sensorName, float interval, float values[], long timestamp) {
    if (!recording) {
      return;
    }

    // Example: timestamp 1000, name ACC, interval 0.02 and values {1, 2} give
    // 1000,ACC,0.02,1.0,2.0 followed by a newline.
    String sensorPacket = Long.toString(timestamp);
    sensorPacket = sensorPacket.concat(",").concat(sensorName);
    sensorPacket = sensorPacket.concat(",").concat(Float.toString(interval));
    for (float value : values) {
      sensorPacket = sensorPacket.concat(",").concat(Float.toString(value));
    }
    sensorPacket = sensorPacket.concat("\n");
    append(sensorPacket);
  }
}
