/*
 * Runs calibration start and stop on an IntentService worker thread. The static entry points
 * prepare LocationSettings and queue an intent whose "command" extra is 1 for start and 2 for
 * stop. onHandleIntent reads that extra and drives the shared positioning engine taken from
 * SdkContainer. Start applies the Wi-Fi and BLE flags from the request, turns off GPS and enables
 * calibration mode before sending the intent, so the engine sees those settings when it starts.
 */
package es.zaltaren.sdk.calibration.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.calibration.CalibrationRequest;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.internal.state.LocationEngine;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.scanning.config.NotificationHolder;
import es.zaltaren.sdk.location.internal.utils.NotificationFactory;

public class CalibrationService extends IntentService {
    private static final String LOG_TAG = CalibrationService.class.getSimpleName();
    private LocationEngine engine;

    public CalibrationService() {
        super("CalibrationService");
        this.engine = SdkContainer.getPositioningEngine();
    }

    private static Intent createIntent(Context context, int command) {
        Intent serviceIntent = new Intent(context, CalibrationService.class);
        serviceIntent.putExtra("command", command);
        return serviceIntent;
    }

    public static void stopCalibration(Context context) {
        // Beacons are reset before the stop intent is queued, whatever state the engine is in.
        LocationSettings.getInstance().resetBeacons();
        context.startService(createIntent(context, 2));
    }

    public static void startCalibration(Context context, CalibrationRequest calibrationRequest) {
        boolean recordWifi = calibrationRequest.isRecordWifi();
        boolean recordBle = calibrationRequest.isRecordBle();
        LocationSettings.getInstance();
        LocationSettings.setWifiEnabled(recordWifi);
        LocationSettings.getInstance();
        LocationSettings.setBleEnabled(recordBle);
        LocationSettings.getInstance();
        LocationSettings.setGpsEnabled(false);
        LocationSettings.getInstance();
        LocationSettings.setCalibrationMode(true);
        context.startService(createIntent(context, 1));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing extra yields 0, which matches neither command, so nothing
        // happens.
        int command = 0;
        if (intent != null) {
            command = intent.getIntExtra("command", 0);
        }
        if (command == 1) {
            // Acts only when the engine is not already STARTED. The engine is stopped first, then
            // gets a fresh foreground notification before it starts.
            if (!this.engine.status.equals(LocationEngine.EngineStatus.STARTED)) {
                this.engine.stop();
                NotificationHolder.notification = NotificationFactory.createForegroundNotification(this);
                this.engine.start();
            }
        } else if (command == 2) {
            try {
                this.engine.stop();
                this.engine.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
