/*
 * Gathers BLE beacon and Wi-Fi scan results and, after each scan, asks the uploader to resolve a
 * building from every identifier gathered so far, passing the first non-null answer to the
 * callback. start registers scanListener for both scan kinds. Each scan is appended to its own
 * list under that list's lock. A coroutine on this scope, running on IO by default, then builds
 * identifier strings and calls findBuilding. Scans that arrive while callback is null are dropped,
 * not stored, so callback should be set before scans begin.
 */
package es.zaltaren.sdk.location.internal.buildings

import android.net.wifi.ScanResult
import es.zaltaren.sdk.internal.BeaconIds
import es.zaltaren.sdk.location.OutdoorLocationOptions
import es.zaltaren.sdk.location.internal.debug.LogSink
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample
import es.zaltaren.sdk.location.internal.sources.Scanner2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.altbeacon.beacon.Beacon

internal class ScanCollector private constructor(
    private val detector: OutdoorLocationOptions.BuildingDetector,
    private val scanner: Scanner2,
    private val uploader: BuildingDetector,
    private val logger: LogSink?,
    context: CoroutineContext
) : CoroutineScope {

    private val scope: CoroutineScope = CoroutineScope(context)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    constructor(
        detector: OutdoorLocationOptions.BuildingDetector,
        locationManager: Scanner2,
        uploader: BuildingDetector,
        logger: LogSink?
    ) : this(detector, locationManager, uploader, logger, Dispatchers.IO)

    interface ScanCallback {
        fun onResult(location: String)
    }

    /**
     * Counts BLE scans accepted while the detector uses BLE; Wi-Fi scans never change it.
     */
    var scanCount = 0

    /**
     * Neither list is ever cleared, so each lookup resends every result seen since construction,
     * duplicates included.
     */
    private val bleResults : MutableList<Beacon> = mutableListOf()
    private val wifiResults : MutableList<ScanResult> = mutableListOf()



    /**
     * Registers for BLE and Wi-Fi scans; results reach the callback once one is set.
     */
    fun start() {
        scanner.addBeaconListener(scanListener, Scanner2.BeaconFilter2.NoBeaconFilter)
        scanner.addWifiListener(scanListener, Scanner2.WifiFilter.NoWifiFilter)
    }

    @Synchronized
    fun stop() {
        scanner.removeListener(scanListener)
        this.callback = null
    }

    /**
     * Makes sure a given callback receives at most one result, even when several lookups are in
     * flight at once.
     */
    private fun reportOnce(buildingCallback: ScanCallback, location: String) {
        synchronized(this) {
            // If stop ran or another callback was set after the scan was captured, the result is
            // dropped. For example, when two lookups both find a building, the first one clears
            // callback, so the second returns here.
            if (callback !== buildingCallback) return
            stop()
        }
        // Called after leaving the monitor, so the callback's own work does not hold this object's
        // lock.
        buildingCallback.onResult(location)
    }

    var callback: ScanCallback? = null


    val scanListener = object : Scanner2.ScanListener {
        override fun onBeaconsScanned(bleData: BeaconScanSample) {
            // The callback is captured when the scan arrives; a later result reaches it only if it
            // is still the current one.
            val buildingCallback = callback ?: return
            val beacons = bleData.beacons.toList()
            if (detector.useBle()) {
                logger?.logMessage(beacons.size.toString() + " beacons scanned")
                synchronized( bleResults ) {
                    bleResults.addAll(beacons)
                }
                scanCount++
                launch {
                    val location = synchronized( bleResults ) {
                        val macs = bleResults.map{beacon -> BeaconIds.combineMajorMinor(beacon).toString()}
                        // findBuilding runs while the list lock is held, so a new scan's addAll
                        // waits until this lookup returns.
                        uploader.findBuilding(ScansData(macs = macs, type = "ble"))
                    }
                    if (location != null) {
                        // Removing the listener before reporting keeps later scans from reaching
                        // the callback, and lookups already launched report only while it is set.
                        reportOnce(buildingCallback, location)
                        return@launch
                    }
                }
            }
        }

        override fun onWifiScanned(wifiData: WifiScanSample) {
            val buildingCallback = callback ?: return
            val wifiAps = wifiData.results
            if (detector.useWifi()) {
                logger?.logMessage(wifiAps.size.toString() + " wifi APs scanned")
                synchronized( wifiResults ) {
                    wifiResults.addAll(wifiAps)
                }
                launch {

                    val location = synchronized( wifiResults ) {
                        // Colons are stripped and the hex is read as a decimal string, for example
                        // "00:1a:2b:3c:4d:5e" becomes "001a2b3c4d5e" and then "112394521950".
                        val macs = wifiResults.map { it.BSSID.replace(":", "").toLong(16).toString()}
                        uploader.findBuilding(ScansData(macs = macs, type = "wifi"))
                    }
                    if (location != null) {
                        reportOnce(buildingCallback, location)
                        return@launch
                    }

                }
            }
        }
    }
}
