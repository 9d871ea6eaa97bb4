/*
 * Defers a stop request that arrives while the service is marked started until the service itself
 * calls stopIfPending. start marks the service started and cancels any pending stop. stop either
 * stops the service directly or only records the request. stopIfPending clears the started flag
 * and calls stopSelf if a stop was recorded.
 */
package es.zaltaren.sdk.location.internal.updater

import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

internal class ForegroundServiceController(
    private val serviceClass: Class<out Service>
) {
    private var started = false
    private var stopPending = false

    @Synchronized
    fun stop(context: Context) {
        // While started, the stop is only recorded and stopIfPending carries it out.
        if (started) {
            stopPending = true
        } else {
            val intent = Intent(context, serviceClass)
            context.stopService(intent)
        }
    }

    @Synchronized
    fun start(context: Context, intent: Intent) {
        started = true
        stopPending = false
        ContextCompat.startForegroundService(context, intent)
    }

    @Synchronized
    fun stopIfPending(service: Service): Boolean {
        // Once cleared, later stop calls go straight to stopService.
        started = false
        if (stopPending) {
            stopPending = false
            service.stopSelf()
            return true
        }
        return false
    }
}
