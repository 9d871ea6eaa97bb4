/*
 * Turns sensor samples delivered through LocationState into comma-separated text lines and passes
 * them to a LogFileWriter. start opens the writer and then registers this object as an observer;
 * stop unregisters it and then closes the writer. Most handlers return unless started is set and
 * build a line only while the writer is recording, each line ending in a newline; Wi-Fi, pressure
 * and beacon samples are not recorded.
 */
package es.zaltaren.sdk.internal.logs;

import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.ArPoseSample;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedMagneticSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedQuaternionSample;
import es.zaltaren.sdk.location.internal.i.b.TimedSixAxisSample;
import es.zaltaren.sdk.location.internal.i.b.TimedVectorSample;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;

/**
 * Listens and records sensor values when configured so
 */
public class SensorRecorder extends SensorSessionListener {

  private static final String logTag = SensorRecorder.class.getSimpleName();

  private final LocationState sensors;
  private final LocationSettings locator;
  /**
   * Opening, closing and every appended line go through this writer.
   */
  private LogFileWriter writer;

  private final boolean started = false;

  public SensorRecorder(LocationState sensors, LocationSettings locator, LogFileWriter writer) {
    this.sensors = sensors;
    this.locator = locator;
    this.writer = writer;
  }

  @Override
  public final synchronized void stop() {
    if (!started) {
      return;
    }
    // Observation is removed before the writer's final flush.
    this.sensors.removeObserver(this);
    writer.close();
  }

  @Override
  public final void start(long sessionId) {
    if (!started) {
      return;
    }

    // Current wall-clock milliseconds, which the writer uses as a file name part, as the source of
    // the file's date and as its first flush time.
    long deviceId = System.currentTimeMillis();

    // The writer is opened before observing, so the first samples find it recording.
    writer.open(sessionId, deviceId);
    sensors.addObserver(this);
  }

  @Override
  public final void onWifiScanState(WifiScanSample state) {
  }

  @Override
  public final void onVisualOdometryState(ArPoseSample state) {
    if (!started) {
      return;
    }
    // Eight pose values go into the line in field order positionX..quaternionY.
    float[] values = new float[]{
        state.positionX, state.positionZ, state.positionY, state.heading,
        state.quaternionW, state.quaternionX, state.quaternionZ, state.quaternionY
    };
    float interval = state.interval;
    // The tracking state is written as its enum name in the fourth field.
    String trackingState = state.trackingState.name();
    long timestamp = state.timestamp;
    // Line format: timestamp,ARCORE,interval,trackingState,v0,...,v7 ending in a newline.
    if (writer.recording) {
      String sensorPacket = Long.toString(timestamp);
      sensorPacket = sensorPacket.concat(",").concat("ARCORE");
      sensorPacket = sensorPacket.concat(",").concat(Float.toString(interval));
      sensorPacket = sensorPacket.concat(",").concat(trackingState);
      for (float value : values) {
        sensorPacket = sensorPacket.concat(",").concat(Float.toString(value));
      }
      writer.append(sensorPacket.concat("\n"));
    }
  }

  @Override
  public final void onAccelerometerState(TimedVectorSample state) {
    if (!started) {
      return;
    }
    // Goes through writeSample, giving timestamp,ACC,interval followed by the vector values.
    writer.writeSample("ACC", state.interval, state.getValues(), state.getTimestamp());
  }

  @Override
  public final void onPressureState(TimedPairSample state) {
  }

  @Override
  public final void onPedometerState(TimedGyroSample state) {
    if (!started) {
      return;
    }
    String motionMode = "BY_FOOT";
    // Only BY_CAR changes the label; any other motion mode is written as BY_FOOT.
    switch (LocationSettings.getMotionMode()) {
      case BY_CAR:
        motionMode = "BY_CAR";
        break;
      default:
        break;
    }
    float[] values = new float[]{
        state.value0, state.value1, state.value2,
        state.value3, state.value4, state.value5
    };
    long timestamp = state.timestamp;
    if (writer.recording) {
      // Line format: timestamp,PEDOMETER,mode,value0..value5 with no interval field, for example
      // 500,PEDOMETER,BY_FOOT,1.0,... followed by a newline.
      String sensorPacket = Long.toString(timestamp);
      sensorPacket = sensorPacket.concat(",").concat("PEDOMETER");
      sensorPacket = sensorPacket.concat(",").concat(motionMode);
      for (float value : values) {
        sensorPacket = sensorPacket.concat(",").concat(Float.toString(value));
      }
      writer.append(sensorPacket.concat("\n"));
    }
  }

  @Override
  public final void onGyroscopeState(TimedSixAxisSample state) {
    if (!started) {
      return;
    }

    // Same layout as the accelerometer line, named GYRO.
    writer.writeSample("GYRO", state.interval, state.values, state.timestamp);
  }

  @Override
  public final void onAltimeterState(TimedQuaternionSample state) {
    // Four fields are taken in the order elevation, probability, direction, statusChange.
    float[] values = new float[]{state.elevation, state.probability, state.direction, state.statusChange};
    long timestamp = state.timestamp;
    if (writer.recording) {
      String sensorPacket = Long.toString(timestamp).concat("ALTIMETER");
      for (float value : values) {
        sensorPacket = sensorPacket.concat(",").concat(Float.toString(value));
      }
      writer.append(sensorPacket.concat("\n"));
    }
  }

  @Override
  public final void onMagneticState(TimedMagneticSample state) {
    if (!started) {
      return;
    }
    float interval = state.interval;
    float[] values = state.getValues();
    // The status is written as an integer, not as a float like the other values.
    int status = state.status;
    long timestamp = state.getTimestamp();
    // Line format: timestamp,MAG,interval,status,values... ending in a newline.
    if (writer.recording) {
      String sensorPacket = Long.toString(timestamp);
      sensorPacket = sensorPacket.concat(",").concat("MAG");
      sensorPacket = sensorPacket.concat(",").concat(Float.toString(interval));
      sensorPacket = sensorPacket.concat(",").concat(Integer.toString(status));
      for (float value : values) {
        sensorPacket = sensorPacket.concat(",").concat(Float.toString(value));
      }
      writer.append(sensorPacket.concat("\n"));
    }
  }

  @Override
  public final void onBeaconScanState(BeaconScanSample sample) {
  }
}
