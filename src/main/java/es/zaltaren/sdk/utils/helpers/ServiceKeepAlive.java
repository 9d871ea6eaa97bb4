/*
 * Helps a Service keep running. startKeepAlive posts a runnable that sets an alarm clock two
 * seconds ahead and reposts itself every 2000 ms. startForegroundNotification and acquireWakeLock
 * add a foreground notification and a partial wake lock, and stopKeepAlive releases the lock and
 * leaves the foreground state. The repeating runnable stops only through cancelKeepAliveAlarm,
 * which stopKeepAlive does not call.
 */
package es.zaltaren.sdk.utils.helpers;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

public class ServiceKeepAlive {
    private static final String TAG = ServiceKeepAlive.class.getSimpleName();
    private static final int NOTIFICATION_ID = 191919;
    /**
     * new Handler() binds to the looper of the constructing thread, so this object must be created
     * on a thread with a Looper, and the runnable runs there.
     */
    private final Handler handler = new Handler();
    private final Service service;
    private PowerManager.WakeLock wakeLock;
    private final Runnable keepAliveRunnable = new Runnable() {
        @Override
        public final void run() {
            AlarmManager alarmManager = (AlarmManager) ServiceKeepAlive.this.service.getSystemService(Context.ALARM_SERVICE);
            PendingIntent broadcast = PendingIntent.getBroadcast(ServiceKeepAlive.this.service.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 2000, broadcast), broadcast);
            String str = ServiceKeepAlive.TAG;
            ServiceKeepAlive.this.handler.postDelayed(this, 2000);
        }
    };

    public ServiceKeepAlive(Service service) {
        this.service = service;
    }

    /**
     * A match needs the class name and a process name equal to the package name, ignoring case, so
     * a service in its own named process is not found. A null context gives false.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        if (context == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName()) && context.getPackageName().equalsIgnoreCase(runningServiceInfo.process)) {
                return true;
            }
        }
        return false;
    }

    public final synchronized void startKeepAlive() {
        int i = Build.VERSION.SDK_INT;
        if (i >= 21) {
            // Removing pending callbacks first stops repeated calls from stacking runnables. Below
            // API 21 nothing is scheduled.
            cancelKeepAliveAlarm();
            this.handler.post(this.keepAliveRunnable);
        }
    }

    public final void startForegroundNotification(Notification notification) {
        this.service.startForeground(NOTIFICATION_ID, notification);
    }

    public final void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) this.service.getSystemService(Context.POWER_SERVICE);
        // stopKeepAlive releases only the lock held in this field.
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        this.wakeLock.acquire();
    }

    public final void stopKeepAlive() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            wakeLock.release();
        }
        this.service.stopForeground(true);
    }

    public final void cancelKeepAliveAlarm() {
        this.handler.removeCallbacks(this.keepAliveRunnable);
    }
}
