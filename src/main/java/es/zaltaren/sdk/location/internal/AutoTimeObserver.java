/*
 * Reports to a location listener when the device's automatic time setting is off. start stores the
 * listener, adds this observer to the settings receiver's listener list (creating the list if it
 * is still null) and checks the setting at once. Any later checkAutoTime call from the receiver
 * repeats the check. stop clears the listener, so pending checks report nothing, removes the
 * observer from the list and unregisters the receiver from the context.
 */
package es.zaltaren.sdk.location.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import es.zaltaren.sdk.internal.settings.SettingsReceiver;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;

import java.util.ArrayList;

public final class AutoTimeObserver implements SettingsReceiver.AutoTimeListener {

    SettingsReceiver settingsReceiver;
    Context context;
    LocationListener listener;


    public AutoTimeObserver(Context context) {
        this.context = context;
        this.settingsReceiver = new SettingsReceiver(context);
    }

    public void start(LocationListener listener) {
        this.listener = listener;
        if (this.settingsReceiver.listeners == null) {
            this.settingsReceiver.listeners = new ArrayList<>();
        }
        // Calling start twice adds this observer twice, and stop removes only one of the entries.
        this.settingsReceiver.listeners.add(this);
        this.checkAutoTime();
    }

    public void stop() {
        this.listener = null;
        if (this.settingsReceiver.listeners != null && this.settingsReceiver.listeners.contains(this)) {
            this.settingsReceiver.listeners.remove(this);
        }
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so stop can run even if registration never happened.
            context.unregisterReceiver(this.settingsReceiver);
        } catch (IllegalArgumentException ignored) {
            // The receiver was not registered
        }
    }

    @Override
    public void checkAutoTime() {
        ContentResolver cr = context.getContentResolver();
        // A missing setting reads as 0, so it counts as manual time.
        int autoTime = android.provider.Settings.System.getInt(cr, Settings.System.AUTO_TIME, 0);
        if (autoTime == 0 && listener != null) {
            listener.onStatusChanged(LocationStatus.TIME_SETTINGS_MANUAL);
        }
    }
}
