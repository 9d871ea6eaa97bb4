/*
 * Reports lost connectivity as a NO_CONNECTION status broadcast in two ways. The first is a
 * broadcast receiver that reacts to the no-connectivity extra. The second is a self-reposting
 * check that polls the active network every 5 seconds. This class neither registers the receiver
 * nor posts the checker, and the checker stays idle while connectivityManager is null.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.broadcast.StatusNotifier;

public final class ConnectivityMonitor {
    public final Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this monitor, so
     * the checker runs on that thread.
     */
    public final Handler handler = new Handler();
    public ConnectivityManager connectivityManager;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The extra defaults to false, so intents without it broadcast nothing.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                StatusNotifier.broadcastStatus(LocationStatus.NO_CONNECTION);
            }
        }
    };

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    public final Runnable connectivityChecker = new Runnable() {
        @Override
        public final void run() {
            // Returning here skips the repost, which ends polling until the checker is posted
            // again.
            if (connectivityManager == null) return;
            if (!DeviceUtils.isActiveNetworkConnected(connectivityManager)) {
                StatusNotifier.broadcastStatus(LocationStatus.NO_CONNECTION);
            }
            // Reposts itself, so one post keeps polling every 5 seconds until callbacks are
            // removed from the handler.
            handler.postDelayed(this, 5000L);
        }
    };

}
