package es.zaltaren.sdk.location.internal.utils;

import android.content.Context;
import android.os.Handler;

import com.google.ar.core.ArCoreApk;

/**
 * Convenience class for checking the availability of sensors (e.g. camera).
 */
public class SensorAvailability {

    /**
     * This method checks the availability of the camera sensor. If the camera is available, then the
     * callback will be called with the value true. If the camera is not available, then the
     * callback will be called with the value false.
     *
     * @param context  context used to check the ARCore availability.
     * @param callback callback to be called when the camera availability is known.
     */
    public static void isCameraAvailable(final Context context, final AvailabilityCallback callback) {
        // checkAvailability can return a transient state while the ARCore check is still in
        // progress.
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(context);
        if (availability.isTransient()) {
            // The Handler binds to the calling thread's Looper, so this method must run on a
            // thread with a Looper, normally the main thread.
            final Handler mHandler = new Handler();
            // Polls every 200 ms with no limit until the result is no longer transient; the
            // callback may therefore run later than this call returns.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCameraAvailable(context, callback);
                }
            }, 200);
        } else if (availability.isSupported()) {
            // Any supported state, including one where ARCore is not yet installed or too old,
            // reports true.
            callback.onSensorAvailable(true);
        } else { // Unsupported or unknown.
            callback.onSensorAvailable(false);
        }
    }

    /**
     * A callback for when the availability of the camera is known.
     */
    public interface AvailabilityCallback {

        /**
         * This method is called when the availability of the camera is known.
         *
         * @param available true if the camera is available, false otherwise.
         */
        void onSensorAvailable(Boolean available);
    }
}
