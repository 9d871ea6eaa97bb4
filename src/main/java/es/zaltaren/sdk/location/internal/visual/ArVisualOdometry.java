/*
 * Feeds ARCore device poses into the shared location state while a visual odometry motion mode is
 * selected. start recreates the session, posts EGL setup and the camera texture binding to the
 * main looper, resumes the session and begins a polling loop on that looper. Each poll turns the
 * frame's sensor pose into an AR pose sample and publishes it. Setup failures reach the error
 * listener as messages, while a lost camera or paused session inside the loop restarts through
 * start. stop cancels the loop and pauses the session, which the next start closes.
 */
package es.zaltaren.sdk.location.internal.visual;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.ar.core.Frame;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.SessionPausedException;
import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;

import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.state.LocationStateException;
import es.zaltaren.sdk.location.internal.state.StateErrorListener;
import es.zaltaren.sdk.location.internal.scanning.config.ArPoseSample;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;

/**
 * Reads device poses from an ARCore session and publishes them as AR pose samples.
 */
public class ArVisualOdometry {

    private static final String TAG = ArVisualOdometry.class.getSimpleName();

    private final ArContext sessionContext;
    private final LocationSettings config;
    private StateErrorListener listener;


    private ArVisualOdometry(ArContext arContext,
            LocationSettings config,
            StateErrorListener listener) {
        this.sessionContext = arContext;
        this.config = config;
        this.listener = listener;
    }

    /**
     * @param context parent context
     * @param listener listener
     * @return an instance
     */
    public static ArVisualOdometry create(Context context, StateErrorListener listener) {
        ArContext arContext = new ArContext(context);
        LocationSettings config = LocationSettings.getInstance();
        ArVisualOdometry instance = new ArVisualOdometry(arContext, config, listener);
        return instance;
    }

    Session session;

    /**
     * Starts to stream sensor data from the visual odometry system.
     */
    public final void start() {

        // Below API 24 both start and stop return at once, so no session is ever made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        // A session left by an earlier run (camera lost, paused, or stop then start) is closed
        // before a new one may replace it.
        if (this.session != null) {
            this.session.close();
            this.session = null;
        }
        // The mode is checked after the old session is closed, so a mode without visual odometry
        // leaves no session open.
        LocationRequest.MotionMode motionMode = LocationSettings.getMotionMode();
        if (motionMode != LocationRequest.MotionMode.BY_FOOT_VISUAL_ODOMETRY &&
                motionMode != LocationRequest.MotionMode.VEHICLE_VISUAL_ODOMETRY) {
            return;
        }

        try {

            // This is reset here rather than in stop, so each restart from the polling loop also
            // begins a fresh interval.
            lastTimestamp = 0;

            String message = null;
            Exception exception = null;
            try {
                // This only posts EGL setup to the main looper, so the texture id is read there
                // too, after that setup has run and before the first frame is polled.
                sessionContext.initializeGlesContext();
                final Session conditionalSession = new Session(sessionContext.context);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        conditionalSession.setCameraTextureName(EglHelper.getTextureIds()[0]);
                    }
                });
                this.session = conditionalSession;
            } catch (UnavailableArcoreNotInstalledException ex) {
                exception = ex;
                message = "Please install ARCore";
            } catch (UnavailableApkTooOldException ex) {
                exception = ex;
                message = "Please update ARCore";
            } catch (UnavailableSdkTooOldException ex) {
                exception = ex;
                message = "Please update this app";
            } catch (UnavailableDeviceNotCompatibleException ex) {
                exception = ex;
                message = "This device does not support AR";
            } catch (Exception ex) {
                exception = ex;
                message = "Failed to create AR session";
            } catch (LinkageError ex) {
                // No ARCore native library on this machine.
                exception = new Exception(ex);
                message = "Failed to create AR session";
            }
            // Every setup failure becomes a LocationStateException thrown into the outer catch,
            // which passes a new exception with the same message to the listener; the session
            // field stays null on these paths.
            if (message != null) {
                throw new LocationStateException(message + ": " + exception.getMessage());
            }

            if (session == null) {
                return;
            }

            try {
                // Polling is scheduled only after resume succeeds; if the camera is missing, the
                // error goes to the listener, while the session stays assigned for the next start
                // to close.
                session.resume();
                scheduleUpdate();
            } catch (CameraNotAvailableException ex) {
                throw new LocationStateException(ex.getMessage());
            }

        } catch (LocationStateException e) {
            listener.onError(new LocationStateException(e.getMessage()));
        }
    }

    long lastTimestamp;

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Polls on the main looper, where the EGL context was made current, first after 100 ms and
     * then 30 ms after each handled frame, so at most about 33 polls a second.
     */
    private void scheduleUpdate() {
        final long delay = 30; // ms
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Frame frame = session.update();

                    TrackingState trackingState = frame.getCamera().getTrackingState();
                    new StringBuilder("handleFrame: ").append(trackingState);

                    // ARCore frame timestamps are in nanoseconds.
                    long currentTimestamp = frame.getTimestamp();
                    float frameInterval;
                    long timestamp;
                    {
                        long previousTimestamp = lastTimestamp;
                        timestamp = currentTimestamp;
                        long dt = currentTimestamp - previousTimestamp;
                        // In seconds; e.g. frames 33,000,000 ns apart give 0.033. The first frame
                        // after start gives its whole timestamp in seconds.
                        frameInterval = dt * 1e-9f;
                    }
                    Pose sensorPose = frame.getAndroidSensorPose();
                    float[] eulerAngles;
                    {
                        // This is the usual quaternion to roll, pitch and yaw conversion with y
                        // and z swapped, so euler[2] is the turn about ARCore's vertical y axis;
                        // for example, 90 degrees about y (w = y = 0.7071) gives atan2(1, 0) =
                        // pi/2.
                        float w = sensorPose.qw();
                        float x = sensorPose.qx();
                        float z = sensorPose.qz();
                        float y = sensorPose.qy();

                        float sqz = z * z;

                        double rotxrad = Math.atan2(2.0 * (w * x + z * y),
                                (1.0 - 2.0 * (x * x + sqz)));
                        double rotyrad = Math.asin(
                                Math.min(Math.max(2.0 * (w * z - y * x), -1.0), 1.0));
                        double rotzrad = Math.atan2(2.0 * (w * y + x * z),
                                (1.0 - 2.0 * (sqz + y * y)));

                        float[] euler = new float[3];
                        euler[0] = (float) rotxrad;
                        euler[1] = (float) rotyrad;
                        euler[2] = (float) rotzrad;
                        eulerAngles = euler;
                    }
                    float headingRad = eulerAngles[2];
                    ArPoseSample.TrackingState2 poseTrackingState;

                    // Any state other than TRACKING and PAUSED, including STOPPED, is published as
                    // STOPPED.
                    switch (trackingState) {
                        case TRACKING:
                            poseTrackingState = ArPoseSample.TrackingState2.TRACKING;
                            break;
                        case PAUSED:
                            poseTrackingState = ArPoseSample.TrackingState2.PAUSED;
                            break;
                        case STOPPED:
                        default:
                            poseTrackingState = ArPoseSample.TrackingState2.STOPPED;
                    }

                    // Position and quaternion are passed in x, z, y order to match the swapped
                    // axes used for the angles.
                    ArPoseSample sample = new ArPoseSample(
                            poseTrackingState,
                            timestamp,
                            frameInterval,
                            sensorPose.tx(),
                            sensorPose.tz(),
                            sensorPose.ty(),
                            headingRad,
                            sensorPose.qw(),
                            sensorPose.qx(),
                            sensorPose.qz(),
                            sensorPose.qy()
                    );
                    SdkContainer.getBroadcastHolder();
                    sensorPose.tx();
                    sensorPose.ty();
                    sensorPose.tz();

                    LocationState.getInstance().setVisualOdometryState(sample);
                    // Stored after publishing, so the next poll measures its interval from this
                    // frame.
                    lastTimestamp = timestamp;
                } catch (CameraNotAvailableException camEx) {
                    // Camera lost: restart the session.
                    start();
                    // Returning without a repost ends this loop; the restarted start schedules a
                    // new one if a fresh session resumes.
                    return;
                } catch (SessionPausedException sessionEx) {
                    // A paused session is handled the same way: start closes it, builds a new one
                    // and begins a new loop.
                    start();
                    return;
                }
                handler.postDelayed(this, delay);
            }
        }, 100);
    }

    /**
     * End the stream
     */
    public final void stop() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        // Removes the pending poll and any still-queued texture binding; the session is only
        // paused, and the next start closes it.
        handler.removeCallbacksAndMessages(null);
        if (this.session != null) {
            this.session.pause();
        }
    }


}
