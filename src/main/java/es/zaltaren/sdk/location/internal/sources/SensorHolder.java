/*
 * Looks up the default gyroscope, magnetometer, accelerometer, light and pressure sensors once at
 * construction and exposes them together with the SensorManager. A field is null when the device
 * has no default sensor of that type. hasGyroscope comes from the package manager feature flag,
 * separately from the gyroscope lookup. eventHandler is left for callers to assign.
 */
package es.zaltaren.sdk.location.internal.sources;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorHolder {
    private static final String tag = SensorHolder.class.getSimpleName();

    public final SensorManager sensorManager;
    public boolean hasGyroscope;
    public final Sensor gyroscope;
    public final Sensor magnetometer;
    public final Sensor accelerometer;
    public final Sensor light;
    public final Sensor pressure;

    public SensorEventHandler eventHandler;

    /**
     * Creates a new SensorHolder instance.
     *
     * @param context the application context.
     */
    public SensorHolder(Context context) {
        this.hasGyroscope = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        this.pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

    }

    public static void prepare() {
    }

    public static void release() {
    }
}
