/*
 * Wraps a UnifiedScanner, forwarding start and stop unchanged and gating listener registration on
 * global LocationSettings flags. Adding a listener returns early when its required setting is off.
 * Otherwise, while building detection is disabled, it first starts the wrapped scanner itself
 * using NotificationHolder's current notification, then registers the listener. Removing a
 * listener while building detection is disabled also stops the wrapped scanner.
 */
package es.zaltaren.sdk.location.internal.sources

import android.app.Notification
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings
import es.zaltaren.sdk.location.internal.scanning.config.NotificationHolder

internal class ScannerGuard (
        private val scanner: UnifiedScanner,
        private val scanConfig: LocationSettings
) : Scanner2 {

    /**
     * Readiness depends only on the global building detection setting (whose detector runs the
     * scanner itself), not on whether the wrapped scanner has started.
     */
    private fun isNotReady(): Boolean {
        return !LocationSettings.isBuildingDetectionEnabled()
    }

    override fun stop() {
        scanner.stop()
    }

    override fun start(
            notification: Notification?,
            runWifiScanner: Boolean,
            runBeaconScanner: Boolean,
            runBackgroundBeaconScanner: Boolean
    ) {
        scanner.start(
                notification,
                runWifiScanner,
                runBeaconScanner,
                runBackgroundBeaconScanner
        )
    }

    override fun removeListener(listener: Scanner2.ScanListener) {
        scanner.removeListener(listener)
        // The stop happens after the removal and does not check whether other listeners are still
        // registered.
        if (isNotReady()) {
            scanner.stop()
        }
    }

    override fun addBeaconListener(listener: Scanner2.ScanListener, filter: Scanner2.BeaconFilter2) {
        if (!LocationSettings.includesGps()) return
        // Repeated calls do not restart anything, because UnifiedScanner.start returns at once
        // while already started, so only the first start's flags and notification apply.
        if (isNotReady()) {
            start(
                    NotificationHolder.notification,
                    LocationSettings.includesAccelerometer(),
                    LocationSettings.includesGps(),
                    LocationSettings.includesBarometer()
            )
        }
        scanner.addBeaconListener(listener, filter)
    }

    override fun addWifiListener(listener: Scanner2.ScanListener, filter: Scanner2.WifiFilter) {
        // Same order as addBeaconListener: setting check, optional start, then registration.
        if (!LocationSettings.includesAccelerometer()) return
        if (isNotReady()) {
            start(
                    NotificationHolder.notification,
                    LocationSettings.includesAccelerometer(),
                    LocationSettings.includesGps(),
                    LocationSettings.includesBarometer()
            )
        }
        scanner.addWifiListener(listener, filter)
    }

}
