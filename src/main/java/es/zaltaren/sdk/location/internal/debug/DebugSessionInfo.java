/*
 * Holds a debug session's identity, fixed at construction, and stamps outgoing DebugIndoorOutdoor
 * records with it. newOutdoorBuilder returns a fresh builder with the device ID, the current time
 * and the session timestamp already set; the caller adds the payload and builds it.
 */
package es.zaltaren.sdk.location.internal.debug;

import android.os.Build;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.utils.helpers.FileNameSanitizer;
import es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass;

final class DebugSessionInfo {

    private final long sessionTimestamp;
    final String sessionId;
    final String deviceModel;
    private final long deviceId;

    DebugSessionInfo(long sessionTimestamp) {
        this.sessionTimestamp = sessionTimestamp;
        this.sessionId = SdkContainer.getDeviceId();
        // The model name is sanitized, has colons stripped and is upper-cased; the logger writes
        // it as the metadata device ID.
        this.deviceModel = FileNameSanitizer.sanitizeName(Build.MODEL).replace(":", "").toUpperCase();
        this.deviceId = ZaltarenSdk.getDeviceID();
    }


    final DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor.Builder newOutdoorBuilder() {
        // The clock is read on each call, so records of one session share timestampSession but
        // differ in timestamp.
        long ts = System.currentTimeMillis();
        return DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor.newBuilder()
                .setMac(deviceId)
                .setTimestamp(ts)
                .setTimestampSession(sessionTimestamp);
    }

}
