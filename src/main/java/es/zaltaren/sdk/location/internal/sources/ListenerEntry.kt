package es.zaltaren.sdk.location.internal.sources

/**
 * Represents a [Scanner2.ScanListener] along with the filters that must be applied to the samples
 * of that type.
 *
 * @property listener The [Scanner2.ScanListener] to be notified with the samples.
 * @property filter The [Scanner2.WifiFilter] to be applied to the Wi-Fis for this listener.
 */
internal class ListenerEntry(
        val listener: Scanner2.ScanListener,
        val filter: Scanner2.WifiFilter
)
