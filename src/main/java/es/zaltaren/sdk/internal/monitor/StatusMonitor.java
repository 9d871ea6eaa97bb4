/*
 * Connectivity gate for pausable parts: the constructor registers this receiver on the application
 * context for CONNECTIVITY_ACTION, and each broadcast re-reads the active network and calls resume
 * on every listener when connected, pause otherwise.
 */
package es.zaltaren.sdk.internal.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity from construction on: listeners are paused when the device loses its
 * network and resumed when it gets one again.
 */
public final class StatusMonitor extends BroadcastReceiver {

    public interface Listener {
        void pause();

        void resume();
    }

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while onReceive iterates, without
     * ConcurrentModificationException.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public StatusMonitor(Context context) {
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        // Every broadcast reaches every listener, so a listener can get resume or pause several
        // times in a row and must accept repeats.
        boolean connected = info != null && info.isConnected();
        for (Listener listener : listeners) {
            if (connected) {
                listener.resume();
            } else {
                listener.pause();
            }
        }
    }
}
