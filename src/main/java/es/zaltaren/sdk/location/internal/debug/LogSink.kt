package es.zaltaren.sdk.location.internal.debug

import es.zaltaren.sdk.internal.SdkContainer

interface LogSink {
    fun logEvent(wallClockTimestamp: Long, message: String)
    fun logMessage(message: String)
    fun flush()
    companion object Factory {
        /** Returns a sink that stores the logs when debug logs must be saved, or one that discards them. */
        fun create(): LogSink {
            // The configuration is read only here, so a sink keeps the behaviour chosen when it
            // was created even if the setting changes later.
            return if (SdkContainer.getOptions().saveDebugLogs()) DebugIndoorOutdoorLogger() else NoOpLogSink()
        }
    }
}
