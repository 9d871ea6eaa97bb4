/*
 * Assembles a CalibrationManagerImpl from fresh per-manager collaborators and process-wide
 * singletons. Each call creates new beacon and Wi-Fi timeout buffers, a storage object that the
 * store holder and the manager share, and an uploader bound to the SDK's main-thread handler and
 * API client. Location state and settings come from shared instances. The device model name is
 * sanitized first, and the current timeout values are read when the call runs.
 */
package es.zaltaren.sdk.calibration.internal;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.utils.helpers.FileNameSanitizer;

import java.util.ArrayList;

import org.altbeacon.beacon.Beacon;

public final class CalibrationManagerFactory {
    /**
     * Timeouts are in milliseconds (60 s). Because these are mutable statics, a change only
     * affects managers created after it.
     */
    static long beaconTimeout = 60000;
    static long wifiTimeout = 60000;

    public static CalibrationManager createCalibrationManager(Context context) {
        String sanitizeName = FileNameSanitizer.sanitizeName(Build.MODEL);
        ContextHolder contextHolder = new ContextHolder(context);
        TimeoutTracker<Beacon> beaconBuffer = new TimeoutTracker<>(new ArrayList(), beaconTimeout);
        TimeoutTracker<ScanResult> wifiBuffer = new TimeoutTracker<>(new ArrayList(), wifiTimeout);
        CalibrationStorage calibrationStorage = new CalibrationStorage(context);
        Handler mainHandler = SdkContainer.getMainHandler();
        MapApi apiClient = SdkContainer.getApiClient();
        ReportTrimmer reportTrimmer = new ReportTrimmer();
        CalibrationStoreHolder storeHolder = new CalibrationStoreHolder(calibrationStorage, reportTrimmer);
        CalibrationUploader uploader = new CalibrationUploader(apiClient, mainHandler);
        LocationState locationState = LocationState.getInstance();
        LocationSettings locationSettings = LocationSettings.getInstance();
        return new CalibrationManagerImpl(ZaltarenSdk.getDeviceID(), sanitizeName, contextHolder, beaconBuffer, wifiBuffer, calibrationStorage, uploader, storeHolder, locationState, locationSettings);
    }
}
