/*
 * Turns accelerometer samples into still and movement signals for one listener. Samples are
 * gathered on the sample handler. When a sample arrives more than a second after the window
 * opened, the per-axis standard deviations decide whether a smoothing scale decays or grows. The
 * clamped scale then selects a movement signal above 0.5, a still signal below 0.3, or no signal
 * in between. Signals are posted to the callback handler, and every other sensor state is ignored.
 */
package es.zaltaren.sdk.location.internal.still;

import android.os.Handler;

import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.ArPoseSample;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedMagneticSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedQuaternionSample;
import es.zaltaren.sdk.location.internal.i.b.TimedSixAxisSample;
import es.zaltaren.sdk.location.internal.i.b.TimedVectorSample;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;

import java.util.ArrayList;
import java.util.List;

/**
 * Detects stillness from the spread of vector samples over one-second windows.
 */
public class StabilityMonitor implements StillSensor,
        LocationState.LocationStateObserver {

    private static final String TAG = StabilityMonitor.class.getSimpleName();

    private final Handler sampleHandler;
    private final Handler callbackHandler;
    private final LocationState publisher;
    /**
     * Samples of the open window; this list, windowStart and scale are only touched inside
     * runnables posted to sampleHandler.
     */
    private final List<TimedVectorSample> samples = new ArrayList<TimedVectorSample>();
    /**
     * A window counts as still only when all three axes have a deviation below this value.
     */
    private final float stillThreshold = 0.1f;
    private final float growFactor = 1.3f;
    private final float decayFactor = 0.97f;
    private final float lowThreshold = 0.3f;
    private final float highThreshold = 0.5f;
    private final int windowMillis = 1000;
    private long windowStart = 0;
    /**
     * Decays by 0.97 per still window while above 0.1 and grows by 1.3 per moving window while
     * below 1, so it can overshoot 1 (0.9 becomes 1.17) before the clamp below.
     */
    private float scale = 1f;
    StillListener listener;


    public StabilityMonitor(
            Handler sampleHandler,
            Handler callbackHandler,
            LocationState publisher) {
        this.publisher = publisher;
        this.sampleHandler = sampleHandler;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void onVisualOdometryState(ArPoseSample sample) {
        // no-op
    }

    @Override
    public void onAccelerometerState(final TimedVectorSample sample) {
        sampleHandler.post(new Runnable() {
            @Override
            public void run() {
                // The triggering sample is added first, so a closed window never holds zero
                // samples; a one-sample window gives deviations of 0 and counts as still.
                samples.add(sample);
                // Zero means no window is open; the first sample opens one at its arrival time.
                if (windowStart == 0) {
                    windowStart = System.currentTimeMillis();
                }
                long now = System.currentTimeMillis();
                long elapsed = now - windowStart;
                // A window closes only when a sample arrives, so it runs from its start to the
                // first sample past 1000 ms and may be much longer if samples pause.
                if (elapsed > windowMillis) {
                    List<Float> xs = new ArrayList<Float>();
                    List<Float> ys = new ArrayList<Float>();
                    List<Float> zs = new ArrayList<Float>();
                    for (int i = 0; i < samples.size(); i++) {
                        TimedVectorSample s = samples.get(i);
                        xs.add(s.getX());
                        ys.add(s.getY());
                        zs.add(s.getZ());
                    }
                    Float xStd = stdDev(xs);
                    Float yStd = stdDev(ys);
                    Float zStd = stdDev(zs);
                    if (xStd < stillThreshold
                            && yStd < stillThreshold
                            && zStd < stillThreshold) {
                        // From a scale of 1, still windows give 0.97, 0.9409 and so on; the value
                        // falls below 0.5 after 23 windows and below 0.3 after 40, so onStill
                        // first fires after at least 40 seconds.
                        if (scale > 0.1) {
                            scale = scale * decayFactor;
                        }

                    } else {
                        if (scale < 1f) {
                            // From the floor of about 0.099, reached after 76 still windows, seven
                            // moving windows give about 0.62 and trigger onMovement; six give only
                            // 0.48.
                            scale = scale * growFactor;
                        }

                    }
                    Float value = scale;
                    value = Math.max((Float) 0.0f, Math.min((Float) 1.0f, value));
                    final Float filtered = value;
                    // A signal repeats on every window while the value stays past a threshold, not
                    // just when it crosses one; values from 0.3 to 0.5 emit nothing, which gives
                    // hysteresis.
                    if (filtered > 0.5f) {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is read when the posted runnable runs, so one that
                                // stop has already nulled gets no signal.
                                if (listener != null) {
                                    listener.onMovement();
                                }
                            }
                        });
                    } else if (filtered < 0.3f) {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onStill();
                                }
                            }
                        });
                    }
                    // The next window starts at this sample's time, not at the old start plus one
                    // second.
                    samples.clear();
                    windowStart = now;
                }
            }
        });
    }

    /**
     * Population standard deviation: for 1, 2 and 3 the mean is 2, the squared deviations sum to
     * 2, 2/3 is 0.667, and its root is 0.816.
     */
    private static Float stdDev(List<Float> values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        float mean = sum / values.size();
        float gateSize = 0;
        for (float v : values) {
            gateSize += Math.pow(v - mean, 2);
        }
        gateSize = (float) Math.sqrt(gateSize / values.size());
        return gateSize;
    }

    @Override
    public void onAltimeterState(TimedQuaternionSample state) {
        // no-op
    }

    @Override
    public void onGyroscopeState(TimedSixAxisSample state) {
        // no-op
    }

    @Override
    public void onPressureState(TimedPairSample state) {
        // no-op
    }

    @Override
    public void onBeaconScanState(BeaconScanSample state) {
        // no-op
    }

    @Override
    public void onWifiScanState(WifiScanSample state) {
        // no-op
    }

    @Override
    public void onPedometerState(TimedGyroSample state) {
        // no-op
    }

    @Override
    public void onMagneticState(TimedMagneticSample state) {
        // no-op
    }

    @Override
    public void setListener(StillListener listener) {
        // Registering here means no samples flow until a listener is supplied.
        publisher.addObserver(this);
        this.listener = listener;
    }

    @Override
    public void stop() {
        // Queued samples and undelivered signals are discarded before detaching; scale and
        // windowStart keep their values.
        sampleHandler.removeCallbacksAndMessages(null);
        callbackHandler.removeCallbacksAndMessages(null);
        publisher.removeObserver(this);
        listener = null;
    }

}
