/*
 * Runs repeated Wi-Fi scans and delivers merged, filtered results. start sets the interval, takes
 * a scan-only Wi-Fi lock, registers this receiver for SCAN_RESULTS_AVAILABLE_ACTION and schedules
 * ScanRepeater, which calls scan every scanIntervalMs on the main looper. Each broadcast in
 * onReceive drops stale entries from resultsByBssid and merges new results, keeping the strongest
 * level per BSSID. It keeps only levels strictly between -100 and -30, sorts them strongest first
 * and passes them to the listener and the optional broadcaster. When throttle watching is on,
 * repeated startScan failures trip throttleCallback, which lengthens the interval; stop undoes
 * start's registrations.
 */
package es.zaltaren.sdk.location.internal.sources;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.RequestWifiScanAlwaysAvailableActivity;
import es.zaltaren.sdk.internal.device.WifiPermissionChecker;
import es.zaltaren.sdk.internal.debug.sensor.WifiScansBroadcaster;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;
import es.zaltaren.sdk.utils.broadcast.StatusNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WifiScanner extends BroadcastReceiver {

    public interface WifiScanListener {
        /**
         * Receives the filtered results of a scan.
         *
         * @param scanSample the scan sample
         */
        void onScanResults(WifiScanSample scanSample);
    }

    private static final String tag = WifiScanner.class.getSimpleName();

    /**
     * Wall-clock time from the first scan request to the broadcast that answered it; isStale uses
     * the larger of this and scanIntervalMs as the age limit.
     */
    private long scanDurationMillis;

    /**
     * Set by start and cleared by stop; scan only runs its Wi-Fi availability checks while this is
     * true.
     */
    private boolean scanning = false;
    /**
     * Milliseconds between ScanRepeater runs; start sets 31000, 2000 or 950, and the throttle
     * callback can raise it to 31000 mid-scan.
     */
    int scanIntervalMs = 2000;
    private WifiManager wifiManager;
    /**
     * Zero means no request is outstanding. scan sets it only when it is zero, so the duration is
     * measured from the first unanswered request, and onReceive ignores broadcasts while it is
     * zero.
     */
    private long scanStartTime;
    private WifiManager.WifiLock wifiLock;
    /**
     * Created in start; stop only touches it after start has set scanning.
     */
    Handler handler;
    private CountedNotifier throttleTracker;
    private WifiScanListener listener;

    private final WifiScansBroadcaster broadcaster;
    /**
     * When true, scan counts startScan failures in throttleTracker; the callback clears it, so
     * throttling fires at most once per start.
     */
    private boolean throttled = false;
    /**
     * Latest result per BSSID across scans; it is only changed inside the synchronized start, stop
     * and onReceive.
     */
    private Map<String, ScanResult> resultsByBssid = new HashMap<>();
    private CountedNotifier.NotifierCallback throttleCallback = new CountedNotifier.NotifierCallback() {
        @Override
        public void onNotify() {
            // ScanRepeater reads scanIntervalMs on each run, so the running repeat switches to
            // 31000 ms.
            scanIntervalMs = 31000;

            // A running calibration is cancelled; otherwise the throttled status is broadcast only
            // while location is running.
            if (ZaltarenSdk.calibrationManager().isCalibrating()) {
                ZaltarenSdk.calibrationManager().cancelOngoingCalibrationForWifiThrottling();
            } else if (ZaltarenSdk.locationManager().isRunning()) {
                StatusNotifier.broadcastStatus(LocationStatus.WIFI_SCAN_THROTTLED);
            }
            throttled = false;
        }
    };
    private final Context context;
    private final LocationSettings settings;

    /**
     * Creates a new WifiScanner instance.
     *
     * @param context application context
     * @param settings the location settings
     * @param broadcaster the broadcaster
     */
    public WifiScanner(Context context, LocationSettings settings, WifiScansBroadcaster broadcaster) {
        this.context = context;
        this.settings = settings;
        this.broadcaster = broadcaster;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Scan-only lock, acquired in start and released in stop if held.
        this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "WifiLock");
        this.throttleTracker = new CountedNotifier(throttleCallback);
    }

    @SuppressLint("NewApi")
    private static long ageMillis(final long nowMs, final ScanResult scanResult) {
        // From API 17 ScanResult.timestamp is microseconds since boot, so dividing by 1000 gives
        // milliseconds in the elapsedRealtime base, and callers pass
        // SystemClock.elapsedRealtime(). Example: now 10_000 ms and timestamp 7_000_000 µs give an
        // age of 3_000 ms. Before API 17 every age is 0, so nothing goes stale.
        if (Build.VERSION.SDK_INT >= 17) {
            return nowMs - scanResult.timestamp / 1000;
        } else {
            return 0;
        }
    }

    /**
     * Replaces the last character of every BSSID with "0".
     *
     * @param results Wi-Fi scan results.
     * @return Wi-Fi scan results with a normalized BSSID.
     */
    public static List<ScanResult> normalizeBssids(List<ScanResult> results) {
        // Changes the ScanResult objects in place and returns the same list; for example,
        // aa:bb:cc:dd:ee:f7 becomes aa:bb:cc:dd:ee:f0.
        for (final ScanResult scanResult : results) {
            final String normalized = scanResult.BSSID.substring(0, scanResult.BSSID.length() - 1) + "0";
            scanResult.BSSID = normalized;
        }

        return results;
    }

    private void removeStaleResults(long now) {
        List<String> staleKeys = new ArrayList<>();
        for (Map.Entry<String, ScanResult> entry : resultsByBssid.entrySet()) {
            final ScanResult prevResult = entry.getValue();
            // Purge prevResults older than the scan interval or the scan duration
            if (isStale(now, prevResult)) {
                staleKeys.add(entry.getKey());
            }
        }
        // Second loop as a safe iterator
        for (String key : staleKeys) {
            resultsByBssid.remove(key);
        }
    }

    /**
     * Runs after removeStaleResults, so an expired entry is already gone and any new result for
     * that BSSID is taken. Example: a stored -70 is replaced by a new -65, but a new -70 or -75
     * keeps the stored one with its older timestamp.
     */
    private void mergeResults(List<ScanResult> result) {
        for (final ScanResult newResult : result) {
            final ScanResult prevResult = resultsByBssid.get(newResult.BSSID);
            if (prevResult != null) {
                // Keep most powerful signal
                if (newResult.level <= prevResult.level) {
                    // Keep historic instead
                    continue;
                }
                // Keep new result
            }
            resultsByBssid.put(newResult.BSSID, newResult);
        }
    }

    private boolean isStale(long now, ScanResult prevResult) {
        // Example: an interval of 2000 and a duration of 3500 give a limit of 3500 ms, so a result
        // aged 3600 ms is stale.
        return (ageMillis(now, prevResult) > Math.max(scanIntervalMs, scanDurationMillis));
    }

    final void scan() {
        // These availability checks run only while scanning with the accelerometer setting on, but
        // startScan below is called in every case.
        if (scanning && LocationSettings.isAccelerometerEnabled()) {
            boolean imPermissionGranted = WifiPermissionChecker.isPermissionGranted(context);
            boolean scanAvailable;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                scanAvailable = wifiManager.isScanAlwaysAvailable();
                // On API 18+, when always-available scanning is off and the permission check
                // fails, RequestWifiScanAlwaysAvailableActivity is launched in a new task unless a
                // request is already pending.
                if (!scanAvailable && !imPermissionGranted && !RequestWifiScanAlwaysAvailableActivity.isRequestPending()) {
                    context.startActivity(new Intent(context, RequestWifiScanAlwaysAvailableActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                scanAvailable = false;
            }


            // Without always-available scanning, startScan needs Wi-Fi itself switched on.
            if (!scanAvailable && !wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        }

        // Only the first request of an unanswered series stamps the start time; onReceive resets
        // it to zero.
        if (scanStartTime == 0) {
            scanStartTime = System.currentTimeMillis();
        }

        boolean scanOk = wifiManager.startScan();

        // Example: the first two failures raise count to 1 and then 2 and return early. The third
        // raises it to 3 and fires the callback. Any success, or the firing itself, resets count
        // to 0.
        if (throttled) {
            CountedNotifier tracker = throttleTracker;
            if (!scanOk) {
                tracker.count++;
                if (tracker.count <= 2) {
                    return;
                }
                tracker.callback.onNotify();
            }
            tracker.count = 0;
        }
    }

    /**
     * Starts continuous RSSI scan
     *
     * @param listener the listener which receives results
     */
    public final synchronized void start(WifiScanListener listener) {
        // The listener is replaced even when already scanning, so a second start only changes who
        // receives results.
        this.listener = listener;

        if (scanning) {
            return;
        }

        // With the accelerometer setting off, start records the listener but does not scan.
        if (LocationSettings.isAccelerometerEnabled()) {
            boolean ignoreWifiThrottling = LocationSettings.getInstance().isAltitudeEnabled();
            // API 28 always uses the 31 s interval; later versions do so unless Wi-Fi throttling is
            // enabled, and in that case scan() watches for throttling instead.
            boolean rateLimit28 = Build.VERSION.SDK_INT == 28 || (Build.VERSION.SDK_INT > 28 && !ignoreWifiThrottling);

            // Example: below API 28, enabled BLE gives 2000 ms and disabled BLE gives 950 ms.
            this.scanIntervalMs = rateLimit28 ? 31000 :
                    LocationSettings.isBleEnabled() ? 2000 : 950;
            // Throttle watching in scan applies only above API 28 with that setting on, the one
            // case where the interval was not already set to 31000.
            this.throttled = Build.VERSION.SDK_INT > 28 && ignoreWifiThrottling;

            resultsByBssid.clear();
            scanning = true;
            wifiLock.acquire();
            context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            // Reset so the scan() call below stamps a fresh start time.
            scanStartTime = 0;
            handler = new Handler(Looper.getMainLooper());
            // The repeater first fires after one interval, while the scan() below issues the first
            // request at once.
            handler.postDelayed(new ScanRepeater(this), scanIntervalMs);
            scan();
        }
    }

    /**
     * Stops the continuous scan.
     */
    public final synchronized void stop() {
        if (!scanning) {
            return;
        }

        if (LocationSettings.isAccelerometerEnabled()) {
            try {
                this.context.unregisterReceiver(this);
                // Removes the pending ScanRepeater so no further scan is requested.
                handler.removeCallbacksAndMessages(null);
                throttleTracker.count = 0;
                if (wifiLock.isHeld()) wifiLock.release();
                scanning = false;
                resultsByBssid.clear();
            } catch (Exception e) {
                // Do nothing
            }
        }
    }


    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        // Broadcasts that answer no outstanding request from this scanner, such as scans started
        // elsewhere, are ignored.
        if (scanStartTime == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        this.scanDurationMillis = now - scanStartTime;
        // Clamped at zero in case the wall clock moved backwards between the request and the
        // broadcast.
        if (this.scanDurationMillis < 0)
            scanDurationMillis = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The extra defaults to true, so broadcasts without it are treated as carrying fresh
            // results.
            if (!intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true)) {
                // The system failed to deliver new scan results.
                scanStartTime = 0;
                return;
            }
        }

        // Merge the new results with the still fresh results of previous scans.
        long nowElapsedRealtime = SystemClock.elapsedRealtime();
        // The system's latest cached list; entries from scans this scanner did not request are
        // judged by their own timestamps.
        List<ScanResult> results = wifiManager.getScanResults();
        ArrayList<ScanResult> filteredResults = new ArrayList<>();

        // Stale entries go before merging, so a fresh but weaker result can replace an expired,
        // stronger one.
        removeStaleResults(nowElapsedRealtime);
        mergeResults(results);

        for (final ScanResult result : resultsByBssid.values()) {
            final boolean isStale = isStale(nowElapsedRealtime, result);
            // Merged results can themselves be old, so staleness is checked again. The level
            // bounds are exclusive: -30 and -100 are dropped, while -31 and -99 are kept.
            if (!isStale && result.level < -30 && result.level > (-100)) {
                // ScanResult sanitizing.
                filteredResults.add(result);
            }
        }

        Collections.sort(filteredResults, new ScanLevelComparator(this));


        if (listener != null) {
            // The listener's sample gets a fresh timestamp, while the broadcaster gets now from
            // the start of this method.
            listener.onScanResults(new WifiScanSample(System.currentTimeMillis(), filteredResults));
        }
        if (broadcaster != null) {
            broadcaster.send(now, filteredResults);
        }

        // Marks the request answered, so the next scan() starts timing a new duration.
        scanStartTime = 0;
    }

}
