package es.zaltaren.sdk.location.internal.scanning.config

import android.app.Notification

/**
 * This field holds the notification to be displayed during foreground scanning.
 *
 * To reset the notification, you can set it to `null`.
 */
internal object NotificationHolder {

    /**
     * JvmField exposes a plain static field, so Java callers read and write it without getters.
     */
    @JvmField
    var notification: Notification? = null
}
