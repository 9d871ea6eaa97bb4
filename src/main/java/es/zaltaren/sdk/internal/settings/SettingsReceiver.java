/*
 * The constructor registers this receiver with the given context for ACTION_TIME_CHANGED and
 * ACTION_TIMEZONE_CHANGED, and each such broadcast calls checkAutoTime on every listener.
 */
package es.zaltaren.sdk.internal.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself for clock and time zone setting changes and asks each listener to check the
 * automatic time setting again.
 */
public final class SettingsReceiver extends BroadcastReceiver {

    public interface AutoTimeListener {
        void checkAutoTime();
    }

    /**
     * Null until assigned from outside; onReceive does nothing while it is null.
     */
    public List<AutoTimeListener> listeners;

    public SettingsReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listeners == null) {
            return;
        }
        // A copy is iterated, so a listener may change the list from inside checkAutoTime.
        for (AutoTimeListener listener : new ArrayList<>(listeners)) {
            listener.checkAutoTime();
        }
    }
}
