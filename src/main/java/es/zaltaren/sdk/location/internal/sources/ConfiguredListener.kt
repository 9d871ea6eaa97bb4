package es.zaltaren.sdk.location.internal.sources

/**
 * Represents a [Scanner2.ScanListener] along with the filters that must be applied to the samples
 * of that type.
 *
 * @property listener The [Scanner2.ScanListener] to be notified with the samples.
 * @property filter The [Scanner2.BeaconFilter2] to be applied to the beacons for this listener.
 */
internal class ConfiguredListener(
        val listener: Scanner2.ScanListener,
        val filter: Scanner2.BeaconFilter2
) {
    companion object {
        /**
         * Never read within this class.
         */
        private val TAG: String = ConfiguredListener::class.java.simpleName
    }
}
