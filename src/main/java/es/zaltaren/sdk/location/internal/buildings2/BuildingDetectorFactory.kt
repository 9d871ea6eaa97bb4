/*
 * Runs building detection in repeated scan rounds. create wires a BuildingDetector backed by the
 * SDK cache into a ScanCollector. start clears the last result and begins a round, and each result
 * records its building identifier and posts the next round ten seconds later. stop cancels the
 * pending rounds, stops the scanner and clears the state, so once stopped, results schedule
 * nothing further.
 */
package es.zaltaren.sdk.location.internal.buildings2

import android.os.Handler
import es.zaltaren.sdk.internal.SdkContainer
import es.zaltaren.sdk.location.OutdoorLocationOptions
import es.zaltaren.sdk.location.internal.debug.LogSink
import es.zaltaren.sdk.location.internal.buildings.BuildingDetector
import es.zaltaren.sdk.location.internal.buildings.ScanCollector
import es.zaltaren.sdk.location.internal.sources.Scanner2

internal class BuildingDetectorFactory private constructor(
    val scanner: ScanCollector,
    private val buildingDetector: BuildingDetector
) {

    private var handler: Handler? = null
    /**
     * Only start and stop change this flag; nothing in this class reads it.
     */
    var running = false
    private val timeoutMs = 10_000L
    var lastBuildingId: String? = null

    companion object {
        internal val tag: String = BuildingDetectorFactory::class.java.simpleName

        @JvmStatic
        fun create(
            configuration: OutdoorLocationOptions.BuildingDetector,
            scanner2: Scanner2,
            logSink: LogSink
        ): BuildingDetectorFactory {
            val buildingDetector = BuildingDetector(SdkContainer.getCacheDao())
            val scanCollector = ScanCollector(configuration, scanner2, buildingDetector, logSink)
            return BuildingDetectorFactory(scanCollector, buildingDetector)
        }
    }

    fun start() {
        running = true
        lastBuildingId = null
        // The no-argument Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one, or it throws.
        handler = Handler()
        startScanning()
    }

    /**
     * The buildings whose model access points the scans are matched against.
     */
    fun setBuildingIds(buildingIds: List<String>) {
        buildingDetector.ssids = buildingIds
    }

    fun stop() {
        // Passing null removes every pending ScanRestartTask, so no round restarts after stop.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        scanner.stop()
        lastBuildingId = null
        running = false
    }

    private fun startScanning() {
        // The callback is reinstalled on every round. Each reported result posts its own restart
        // task.
        scanner.callback = object : ScanCollector.ScanCallback {
            override fun onResult(buildingId: String) {
                lastBuildingId = buildingId
                // After stop the handler is null, so the result is still recorded but no new round
                // is scheduled.
                handler?.postDelayed(ScanRestartTask(this@BuildingDetectorFactory), timeoutMs)
            }
        }
        scanner.start()
    }

    // Starts a new scanning round after the timeout.
    private class ScanRestartTask(private val factory: BuildingDetectorFactory) : Runnable {
        override fun run() {
            // Reinstalls the callback and calls start on the scanner again.
            factory.startScanning()
        }
    }
}
