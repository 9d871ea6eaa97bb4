/*
 * All state reports go to one target, from two dynamic receivers and a TimerTask registered on the
 * application context when there is one. startListening and stopListening, and startMonitoring and
 * stopMonitoring, must be called in pairs: each stop unregisters what its start registered, and
 * Android throws IllegalArgumentException for a receiver that is not registered. This class never
 * reads or sets timer and running.
 */
package es.zaltaren.sdk.internal.reporting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import es.zaltaren.sdk.internal.monitor.Monitor;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Periodic device-state report of a positioning session: a {@link ReportTask} run on {@link #timer}
 * reports battery level, screen and power-save state to the target; between reports, screen
 * changes (listening) and power-save changes (monitoring) are reported as they happen. The
 * location dispatcher schedules and cancels it.
 */
public final class ReportScheduler {

    private final Context context;
    /**
     * Not final; the receivers and ReportTask read it at each event, so a new target takes effect
     * from the next event.
     */
    public Monitor.StatusReportListener target;
    public Timer timer;
    public boolean running;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only SCREEN_ON and SCREEN_OFF are registered, so true means on and anything else
            // means off.
            target.onScreenChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    };

    private final BroadcastReceiver powerSaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            target.onPowerSaveChanged(powerManager().isPowerSaveMode());
        }
    };

    public ReportScheduler(Context context, Monitor.StatusReportListener target) {
        // Keeping the application context lets the registrations outlive a short-lived caller
        // Context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.target = target;
    }

    private PowerManager powerManager() {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public void startListening() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, filter);
    }

    public void stopListening() {
        context.unregisterReceiver(screenReceiver);
    }

    public void startMonitoring() {
        context.registerReceiver(powerSaveReceiver, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    }

    public void stopMonitoring() {
        context.unregisterReceiver(powerSaveReceiver);
    }

    /**
     * One report: battery percentage (from the sticky battery broadcast, when there is one),
     * screen and power-save state.
     */
    public final class ReportTask extends TimerTask {
        @Override
        public void run() {
            // With a null receiver, registerReceiver registers nothing and returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // E.g. level 45 with scale 50 gives 45*100/50 = 90, with integer division rounding
                // down; a missing level (-1) or a zero scale skips the battery report.
                if (level >= 0 && scale > 0) {
                    target.onBatteryLevelChanged(level * 100 / scale);
                }
            }
            PowerManager pm = powerManager();
            // Screen and power save are sent on every run even when unchanged, unlike the
            // receivers, which report only changes.
            target.onScreenChanged(pm.isInteractive());
            target.onPowerSaveChanged(pm.isPowerSaveMode());
        }
    }
}
