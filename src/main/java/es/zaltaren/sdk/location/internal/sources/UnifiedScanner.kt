/*
 * Fans out samples from one WifiScanner and one BeaconScanner to registered listeners, applying
 * each listener's filter on every delivery. The two scanners report through private callback
 * objects into synchronized notify methods that iterate the listener lists. The add and remove
 * methods lock on the same instance, so the lists are not changed during a delivery. start records
 * which scanners were enabled and ignores repeat calls until stop, which stops only those
 * scanners. Listener callbacks run while the instance lock is held.
 */
package es.zaltaren.sdk.location.internal.sources

import android.app.Notification
import android.content.Context
import es.zaltaren.sdk.internal.SdkContainer
import es.zaltaren.sdk.internal.debug.sensor.BleScansBroadcaster
import es.zaltaren.sdk.internal.debug.sensor.WifiScansBroadcaster
import es.zaltaren.sdk.location.LocationStatus
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample
import es.zaltaren.sdk.utils.broadcast.StatusNotifier
import kotlin.jvm.JvmStatic

/**
 * Scanner wrapper that abstracts over the different types of scanners, in the present case the
 * [WifiScanner] and the [BeaconScanner].
 */
internal class UnifiedScanner private constructor(
        context: Context
) : Scanner2 {
    private val wifiScanner: WifiScanner = WifiScanner(
            context,
            LocationSettings.getInstance(),
            WifiScansBroadcaster(SdkContainer.getInternalBroadcaster())
    )
    private val bleScanner: BeaconScanner = BeaconScanner(
            context,
            BleScansBroadcaster(SdkContainer.getInternalBroadcaster()),
            BleUnavailableHandler
    )
    /**
     * Duplicates are allowed: a listener added twice is notified twice per sample and removed in
     * one call.
     */
    private val beaconListeners = mutableListOf<ConfiguredListener>()

    private val wifiListeners = mutableListOf<ListenerEntry>()
    /**
     * Set by start and cleared by stop; while true, further start calls are ignored, including any
     * new flags or notification.
     */
    private var started = false
    /**
     * Remember the flags of the last start so stop only stops the scanners that were started.
     */
    private var wifiEnabled = false

    private var bleEnabled = false

    private val wifiResultListener = object : WifiScanner.WifiScanListener {
        override fun onScanResults(sample: WifiScanSample) {
            notifyWifiScans(sample)
        }
    }
    private val beaconResultListener = object : BeaconScanner.BeaconListener {
        override fun onBeaconsRanged(beaconResult: BeaconScanSample) {
            notifyBeacons(beaconResult)
        }
    }

    //Add "synchronized" to avoid "ConcurrentModificationException".
    @Synchronized
    private fun notifyBeacons(beaconResult: BeaconScanSample) {
        for (configuredListener in beaconListeners) {
            val listener = configuredListener.listener
            // FilterCustomLayouts builds a new sample for each listener, with the original
            // timestamp and only the beacons kept by BeaconScanner.filterBeacons for the listed
            // layouts; unfiltered listeners get the incoming sample unchanged.
            when (val filter = configuredListener.filter) {
                is Scanner2.BeaconFilter2.NoBeaconFilter -> listener.onBeaconsScanned(beaconResult)
                is Scanner2.BeaconFilter2.FilterCustomLayouts -> {
                    val filterBeacons = BeaconScanner.filterBeacons(
                            beaconResult.beacons,
                            filter.customLayouts
                    )
                    listener.onBeaconsScanned(BeaconScanSample(beaconResult.timestamp, filterBeacons))
                }
            }
        }
    }

    @Synchronized
    private fun notifyWifiScans(wifiScanSample: WifiScanSample) {
        wifiListeners.forEach { entry ->
            val sample: WifiScanSample = when (val filter = entry.filter) {
                is Scanner2.WifiFilter.NoWifiFilter -> wifiScanSample
                is Scanner2.WifiFilter.CheckWifiVirtualMacSupport -> {
                    // With virtual MAC support enabled, the listener gets a copy whose results
                    // went through WifiScanner.normalizeBssids; with it disabled, or with no
                    // filter, the incoming sample itself is passed on.
                    if (filter.isWifiVirtualMacSupportEnabled) {
                        val results = WifiScanner.normalizeBssids(wifiScanSample.results)
                        WifiScanSample(wifiScanSample.timestamp, results)
                    } else {
                        wifiScanSample
                    }
                }
            }
            entry.listener.onWifiScanned(sample)
        }
    }

    override fun stop() {
        // Cleared even when neither scanner was enabled, so the next start call always runs.
        started = false
        if (wifiEnabled) {
            wifiScanner.stop()
        }
        if (bleEnabled) {
            bleScanner.stop()
            bleScanner.release()
        }
    }

    override fun start(
            notification: Notification?,
            runWifiScanner: Boolean,
            runBeaconScanner: Boolean,
            runBackgroundBeaconScanner: Boolean
    ) {
        if (started) {
            return
        }
        started = true
        wifiEnabled = runWifiScanner
        bleEnabled = runBeaconScanner

        // The beacon scanner's foreground mode is set before any scanner starts; a null
        // notification turns it off.
        if (notification != null) {
            bleScanner.enableForegroundScan(notification)
        } else {
            bleScanner.disableForegroundScan()
        }

        if (runWifiScanner) {
            wifiScanner.start(wifiResultListener)
        }
        if (runBeaconScanner) {
            // The background flag only matters when the beacon scanner runs.
            bleScanner.start(beaconResultListener, runBackgroundBeaconScanner)
        }
    }

    override fun removeListener(listener: Scanner2.ScanListener) {

        synchronized(this) {
            // Removal matches by equals and clears the listener from both lists, so one call
            // undoes both add methods.
            beaconListeners.removeAll { c -> c.listener == listener }

            wifiListeners.removeAll { c -> c.listener == listener }
        }

    }

    override fun addBeaconListener(listener: Scanner2.ScanListener, filter: Scanner2.BeaconFilter2) {
        synchronized(this) {
            beaconListeners.add(
                    ConfiguredListener(
                            listener = listener,
                            filter = filter
                    )
            )
        }
    }

    override fun addWifiListener(listener: Scanner2.ScanListener, filter: Scanner2.WifiFilter) {
        synchronized(this) {
            wifiListeners.add(
                    ListenerEntry(
                            listener = listener,
                            filter = filter
                    )
            )
        }
    }

    private object BleUnavailableHandler : BeaconScanner.BluetoothCallback {
        /**
         * Reports that Bluetooth is unavailable as the BLE_NOT_AVAILABLE location status through
         * StatusNotifier.
         */
        override fun onBluetoothUnavailable() {
            StatusNotifier.broadcastStatus(LocationStatus.BLE_NOT_AVAILABLE)
        }
    }

    companion object {
        private val TAG = UnifiedScanner::class.java.simpleName
        @JvmStatic
        fun create(context: Context): UnifiedScanner {
            return UnifiedScanner(
                    context
            )
        }
    }
}
