/*
 * Drives BLE beacon ranging through the library's BeaconManager, with this class acting as the
 * BeaconConsumer that binds to its service. The constructor decides once whether Bluetooth can be
 * used and otherwise reports through BluetoothCallback. start enables the adapter and binds, or
 * calls onBeaconServiceConnect directly when already bound. Ranging results then flow through
 * BeaconRangeNotifier onto handler, where RangeResultPoster passes them to listener and
 * scansBroadcaster. stop removes the notifier and the periodic tasks, while release unbinds and
 * clears everything queued on handler; the static filterBeacons stands apart from that flow.
 */
package es.zaltaren.sdk.location.internal.sources;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import es.zaltaren.sdk.internal.debug.sensor.BleScansBroadcaster;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconScanner implements BeaconConsumer {

    public interface BeaconListener {
        void onBeaconsRanged(BeaconScanSample scanSample);
    }

    public interface BluetoothCallback {
        void onBluetoothUnavailable();
    }

    final BleScansBroadcaster scansBroadcaster;

    /**
     * Set once in the constructor; when false, bluetoothAdapter may be null, and start and stop
     * skip all beacon-manager and adapter calls.
     */
    private boolean bluetoothAvailable;
    /**
     * True when start found the adapter off and turned it on, so release switches it back off;
     * each start overwrites it.
     */
    private boolean bluetoothTurnedOn = false;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Replaced on every start and read by RangeResultPoster on the main thread when results are
     * posted.
     */
    BeaconListener listener;

    private final Context context;
    private final BeaconManager beaconManager;

    /**
     * Main thread handler used for the periodic tasks and for delivering scan results.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    static final String tag = BeaconScanner.class.getSimpleName();

    /**
     * All three identifiers are null, so the region matches every beacon the registered parsers
     * recognise.
     */
    private static final Region region = new Region("region_id_1", null, null, null);

    /**
     * Uuids of the known beacon vendors; filterBeacons only keeps beacons
     * whose first identifier is one of these (or one of the extra allowed uuids).
     */
    static final Identifier[] knownIds = new Identifier[]{
            Identifier.parse(BeaconUuid.KONTAKT.uuid),
            Identifier.parse(BeaconUuid.BZONE.uuid),
            Identifier.parse(BeaconUuid.ZALTAREN.uuid),
            Identifier.parse(BeaconUuid.ZALTAREN_BATTERY.uuid)
    };

    /**
     * Uuids of the beacons whose data fields are copied into their extra data fields.
     */
    static final String[] ignoredIds = new String[]{
            BeaconUuid.BZONE.uuid,
            "65732e73-6974-756d-2e62-617474657279"
    };

    /**
     * Creates the BLE scanner.
     *
     * @param context   context
     * @param callback  notified when Bluetooth is not available on the device
     * @param broadcaster receives the scan results, may be null
     */
    public BeaconScanner(Context context, BleScansBroadcaster broadcaster, BluetoothCallback callback) {
        // The beacon manager is fetched before the Bluetooth checks, so it is set even when the
        // scanner turns out unusable.
        this.context = context;
        this.scansBroadcaster = broadcaster;
        this.beaconManager = BeaconManager.getInstanceForApplication(context);

        // BLE APIs start at API 18 (JELLY_BEAN_MR2), so older devices report Bluetooth unavailable
        // and return before the scan periods are set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothAvailable = false;
            callback.onBluetoothUnavailable();
            return;
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth at all.
        if (bluetoothAdapter == null) {
            bluetoothAvailable = false;
            callback.onBluetoothUnavailable();
            return;
        }

        bluetoothAvailable = true;
        // The extra parser layout is added only while this consumer is not yet bound to the beacon
        // service.
        if (!beaconManager.isBound(this)) {
            final BeaconParser parser =
                    new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25");
            beaconManager.getBeaconParsers().add(parser);

        }
        // Each foreground cycle is 1500 ms of scanning followed by a 1500 ms pause, about 3 s in
        // all.
        beaconManager.setForegroundScanPeriod(1500);
        beaconManager.setForegroundBetweenScanPeriod(1500);
    }

    /**
     * Builds a set from knownIds plus extraAllowedUuids, so duplicates collapse. It keeps, in
     * input order, each beacon whose first identifier equals an entry; the break stops a beacon
     * being added twice. For example, a beacon whose id1 is in knownIds passes even with an empty
     * extra list, while any other id1 is dropped. extraAllowedUuids must not be null, since addAll
     * throws on null.
     */
    static ArrayList<Beacon> filterBeacons(Collection<Beacon> unfilteredBeacons, List<Identifier> extraAllowedUuids) {
        Set<Identifier> allowedUuids = new HashSet<>();
        allowedUuids.addAll(Arrays.asList(knownIds));
        allowedUuids.addAll(extraAllowedUuids);


        ArrayList<Beacon> filteredBeacons = new ArrayList<>();
        for (Beacon beacon : unfilteredBeacons) {
            for (Identifier allowedUuid : allowedUuids) {
                if (beacon.getId1().equals(allowedUuid)) {
                    filteredBeacons.add(beacon);
                    break;
                }
            }
        }
        return filteredBeacons;
    }

    /**
     * Unbinds, turns the adapter off and on, rebinds, then reposts itself every 240000 ms (4
     * minutes) until stop or release removes it; start schedules it only for active scans on one
     * device model.
     */
    private final Runnable rebindTask = new Runnable() {
        @Override
        public void run() {
            beaconManager.unbind(BeaconScanner.this);
            bluetoothAdapter.disable();
            bluetoothAdapter.enable();
            beaconManager.bind(BeaconScanner.this);
            handler.postDelayed(this, 240000);
        }
    };

    /**
     * Dereferences bluetoothAdapter, so it is only reached from paths guarded by
     * bluetoothAvailable.
     */
    private void ensureBluetoothEnabled() {
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    /**
     * Acts only while no consumer is bound to the beacon manager, so it must be called before
     * start binds or after release.
     */
    public final void disableForegroundScan() {
        if (!beaconManager.isAnyConsumerBound()) {
            beaconManager.disableForegroundServiceScanning();
        }
    }

    /**
     * Same bound-consumer guard as disableForegroundScan: it must be called before start binds.
     */
    public final void enableForegroundScan(final Notification notification) {
        if (!beaconManager.isAnyConsumerBound()) {
            beaconManager.enableForegroundServiceScanning(notification, 191919);
        }
    }

    /**
     * Turns the adapter back on every 5000 ms if it was switched off; start posts it only for
     * active scans, and stop or release removes it.
     */
    private final Runnable bluetoothKeepAliveTask = new Runnable() {
        @Override
        public void run() {
            ensureBluetoothEnabled();
            handler.postDelayed(bluetoothKeepAliveTask, 5000);
        }
    };

    public final synchronized void start(BeaconListener listener, boolean activeScan) {
        this.listener = listener;
        if (bluetoothAvailable) {
            // Read before ensureBluetoothEnabled turns the adapter on; afterwards it would always
            // be false.
            bluetoothTurnedOn = !bluetoothAdapter.isEnabled();

            ensureBluetoothEnabled();
            if (activeScan) {
                handler.post(bluetoothKeepAliveTask);
            }

            if (!beaconManager.isBound(this)) {
                beaconManager.bind(this);
            } else {
                // An already bound consumer gets no new connect callback, so ranging is restarted
                // here directly.
                onBeaconServiceConnect();
            }

            if (activeScan && Build.MODEL.equals("HUAWEI GRA-L09")) {
                handler.postDelayed(rebindTask, 240000);
            }
        }
    }

    /**
     * Keeps the binding, so a later start resumes through onBeaconServiceConnect. A
     * RemoteException from the beacon service is swallowed so the handler tasks are still removed.
     */
    public final synchronized void stop() {
        if (bluetoothAvailable) {
            try {
                beaconManager.removeRangeNotifier(rangeNotifier);
                beaconManager.stopRangingBeaconsInRegion(region);
            } catch (RemoteException e) {
            }
            handler.removeCallbacks(bluetoothKeepAliveTask);
            handler.removeCallbacks(rebindTask);
        }
    }

    /**
     * Unbinds from the beacon service and turns Bluetooth off again if this scanner turned it on.
     */
    public final void release() {
        // removeCallbacksAndMessages(null) also drops any RangeResultPoster still queued, so no
        // results arrive after release.
        if (bluetoothAvailable) {
            beaconManager.unbind(this);
        }
        if (bluetoothTurnedOn) {
            bluetoothAdapter.disable();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A single instance per scanner, so the notifier added in onBeaconServiceConnect is the same
     * one stop removes.
     */
    private final RangeNotifier rangeNotifier = new BeaconRangeNotifier(this);

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return context.bindService(intent, serviceConnection, i);
    }

    @Override
    public void onBeaconServiceConnect() {
        // Called by the library after bind, or by start when already bound.
        beaconManager.addRangeNotifier(rangeNotifier);
        try {
            // A RemoteException is ignored, leaving ranging off until the next start.
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    /**
     * Fixed uuid strings; knownIds parses every entry except ALL, and the second ignoredIds string
     * equals ZALTAREN_BATTERY's.
     */
    enum BeaconUuid {
        ALL("00000000-0000-0000-0000-000000000000"),
        KONTAKT("f7826da6-4fa2-4e98-8024-bc5b71e0893e"),
        ZALTAREN("73697475-6d73-6974-756d-736974756d15"),
        ZALTAREN_BATTERY("65732e73-6974-756d-2e62-617474657279"),
        BZONE("ebefd083-70a2-47c8-9837-e7b5634df524");

        final String uuid;

        BeaconUuid(String s) {
            uuid = s;
        }
    }
}
