/*
 * Contract for a scanner that delivers beacon and Wi-Fi samples to registered listeners, each
 * paired with a filter describing how samples are reduced for it. Callers register listeners per
 * sample type, start the scanner with flags selecting which underlying scanners run, and stop it;
 * removing a listener drops it from every sample type.
 */
package es.zaltaren.sdk.location.internal.sources

import android.app.Notification
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample
import org.altbeacon.beacon.Identifier

internal interface Scanner2 {

    interface ScanListener {
        fun onBeaconsScanned(beaconResult: BeaconScanSample)
        fun onWifiScanned(wifiScanSample: WifiScanSample)
    }

    sealed class BeaconFilter2 {
        object NoBeaconFilter : BeaconFilter2()
        data class FilterCustomLayouts(val customLayouts: List<Identifier>) : BeaconFilter2()
    }
    sealed class WifiFilter {
        object NoWifiFilter : WifiFilter()
        data class CheckWifiVirtualMacSupport(
                val isWifiVirtualMacSupportEnabled: Boolean
        ) : WifiFilter()
    }

    fun start(
            notification: Notification?,
            runWifiScanner: Boolean,
            runBeaconScanner: Boolean,
            runBackgroundBeasonScanner: Boolean
    )

    fun stop()

    fun removeListener(listener: ScanListener)

    fun addBeaconListener(listener: ScanListener, filter: BeaconFilter2)

    fun addWifiListener(listener: ScanListener, filter: WifiFilter)
}
