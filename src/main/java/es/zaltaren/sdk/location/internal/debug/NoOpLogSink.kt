/*
 * Implements LogSink by discarding every event and message; flush does nothing.
 */
package es.zaltaren.sdk.location.internal.debug

internal class NoOpLogSink : LogSink {

    override fun logEvent(wallClockTimestamp: Long, message: String) {}

    override fun logMessage(message: String) {}

    override fun flush() {}
}
