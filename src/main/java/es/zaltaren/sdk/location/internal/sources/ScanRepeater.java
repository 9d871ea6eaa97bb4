/*
 * Reschedules itself before calling scan, so each run reads the current scanIntervalMs for the
 * next delay, and an exception thrown by scan still leaves the repeat scheduled.
 */
package es.zaltaren.sdk.location.internal.sources;

final class ScanRepeater implements Runnable {
    final WifiScanner scanner;

    ScanRepeater(WifiScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        this.scanner.handler.postDelayed(this, (long) this.scanner.scanIntervalMs);
        this.scanner.scan();
    }
}
