/*
 * Runs on the scanner's main-thread handler and delivers one beacon list, already sorted by
 * BeaconRangeNotifier, with a single timestamp. It goes to both the BeaconListener and the
 * broadcaster, and either is skipped when null.
 */
package es.zaltaren.sdk.location.internal.sources;

import java.util.List;

import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;

final class RangeResultPoster implements Runnable {
    final BeaconRangeNotifier notifier;
    final List beacons;

    RangeResultPoster(BeaconRangeNotifier notifier, List beacons) {
        this.notifier = notifier;
        this.beacons = beacons;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        if (this.notifier.scanner.listener != null) {
            this.notifier.scanner.listener.onBeaconsRanged(new BeaconScanSample(now, this.beacons));
        }
        if (this.notifier.scanner.scansBroadcaster != null) {
            this.notifier.scanner.scansBroadcaster.send(now, this.beacons);
        }
    }
}
