/*
 * Keeps the LocalBroadcastManager for the given context in a final holder that SdkContainer
 * creates during initialize and hands out.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BroadcastManagerHolder {

    private final LocalBroadcastManager broadcastManager;

    BroadcastManagerHolder(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }
}
