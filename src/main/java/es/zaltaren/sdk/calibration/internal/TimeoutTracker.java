/*
 * Tracks when measurements last arrived and reports a timeout once more than timeoutMillis has
 * passed since then.
 */
package es.zaltaren.sdk.calibration.internal;

import java.util.List;

final class TimeoutTracker<Measure> {

    private List<Long> timestamps;
    private Long timeoutMillis;

    TimeoutTracker(List<Long> timestamps, Long timeoutMillis) {
        this.timestamps = timestamps;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Seeding the list with the current time lets a tracker that then receives nothing time out
     * after timeoutMillis.
     */
    final void reset() {
        timestamps.clear();
        timestamps.add(System.currentTimeMillis());
    }

    final void recordMeasures(List<Measure> measure) {
        // Empty batches leave the last time unchanged, so they count toward the timeout.
        if (!measure.isEmpty()) {
            timestamps.add(System.currentTimeMillis());
        }
    }

    final boolean isTimedOut() {
        // With no timestamp yet, before any reset or non-empty batch, no timeout is reported. With
        // a 5000 ms timeout and a last batch 6000 ms ago, the result is true.
        if (timestamps.isEmpty()) {
            return false;
        } else {
            Long lastTimestamp = timestamps.get(timestamps.size() - 1);
            Long elapsed = System.currentTimeMillis() - lastTimestamp;
            return elapsed > timeoutMillis;
        }
    }
}
