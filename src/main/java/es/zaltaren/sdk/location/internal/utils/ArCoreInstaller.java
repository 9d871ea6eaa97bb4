package es.zaltaren.sdk.location.internal.utils;

import android.app.Activity;

import com.google.ar.core.ArCoreApk;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;

/**
 * This class is responsible for installing ARCore in the device.
 */
public class ArCoreInstaller {
    private Activity activity;

    /**
     * Constructor
     *
     * @param activity activity used to request the ARCore installation.
     */
    public ArCoreInstaller(Activity activity) {
        this.activity = activity;
    }

    /**
     * This method installs ARCore if possible. If not a descriptive message is returned.
     *
     * @param callback with the error message if any.
     */
    public void install(final Callback callback) {
        // The install is attempted only after availability is settled, which may happen
        // asynchronously after polling.
        SensorAvailability.isCameraAvailable(activity, new SensorAvailability.AvailabilityCallback() {
            @Override
            public void onSensorAvailable(Boolean available) {
                if (available) {
                    try {
                        // requestInstall with userRequestedInstall true may open the Play Store
                        // prompt; only INSTALL_REQUESTED and INSTALLED are handled, so no callback
                        // fires for any other status.
                        switch (ArCoreApk.getInstance().requestInstall(activity, true)) {
                            case INSTALL_REQUESTED:
                                // The caller must retry install later, once the activity resumes
                                // after the install flow.
                                callback.onInstallRequested();
                                break;
                            case INSTALLED:
                                callback.onSuccess();
                                break;
                        }
                    } catch (UnavailableUserDeclinedInstallationException e) {
                        callback.onError("Please install ARCore from Google Play");
                    } catch (UnavailableDeviceNotCompatibleException e) {
                        callback.onError("This device does not support ARCore");
                    } catch (Exception e) {
                        callback.onError("Failed to install ARCore");
                    }
                } else {
                    // Reached when ARCore availability is unsupported or unknown, so the message
                    // matches the incompatible-device case.
                    callback.onError("This device does not support ARCore");
                }
            }
        });
    }

    /**
     * A callback for when the ARCore installation is completed.
     */
    public interface Callback {

        /**
         * This method is called when the ARCore installation is requested.
         */
        void onInstallRequested();

        /**
         * This method is called when the ARCore installation is successful.
         */
        void onSuccess();

        /**
         * This method is called when the ARCore installation fails.
         */
        void onError(String error);
    }
}
