/*
 * Provides floor filters that tell the progress calculator whether a location's floor can be
 * believed while a floor change is under way. PASS_THROUGH always reports stable. create returns a
 * debounced filter bound to the two floors of the change, the current floor and the target floor.
 * The caller feeds each location to onLocation and then asks isStable. The debounced filter keeps
 * state between calls, so one instance must receive locations in time order.
 */
package es.zaltaren.sdk.navigation.progress;

import es.zaltaren.sdk.model.location.Location;

final class FloorStabilizer {

    interface FloorFilter {
        void onLocation(Location location);

        boolean isStable();
    }

    /**
     * This is a single shared instance with no state; RouteProgressCalculator compares against it
     * by identity to tell that no floor change is being tracked.
     */
    static final FloorFilter PASS_THROUGH = new PassThroughFloorFilter();

    public static FloorFilter create(
            String currentFloor,
            String domainFloor,
            int timeToIgnoreLocationInWrongFloorDuringFloorChange) {
        return new DebouncedFloorFilter(currentFloor, domainFloor, timeToIgnoreLocationInWrongFloorDuringFloorChange);
    }

    static final class PassThroughFloorFilter implements FloorStabilizer.FloorFilter {
        @Override
        public final void onLocation(Location location) {
        }

        @Override
        public final boolean isStable() {
            return true;
        }
    }

    /**
     * A location on floorA or floorB is stable at once. A location on any other floor becomes
     * stable only after locations have stayed on that floor for longer than holdDurationMs,
     * measured with the locations' own timestamps.
     */
    static final class DebouncedFloorFilter implements FloorStabilizer.FloorFilter {

        private final String floorA;
        private final String floorB;

        private final int holdDurationMs;

        private boolean settled;

        private String lastFloor;

        /**
         * A value of 0 means no location on an unexpected floor has been seen yet; the value is
         * reset whenever an unexpected floor differs from lastFloor.
         */
        private long floorChangeTime;

        DebouncedFloorFilter(String floorA, String floorB, int holdDurationMs) {
            this.floorA = floorA;
            this.floorB = floorB;
            this.holdDurationMs = holdDurationMs;
            // lastFloor starts as the floor the change begins on, so the first unexpected floor
            // counts as new and starts the timer.
            this.lastFloor = floorA;
        }

        @Override
        public final void onLocation(Location loc) {
            final long now = loc.getTime();
            String floor = loc.getFloorIdentifier();
            // Once settled and the hold window has expired, further locations on the same floor are ignored
            if (settled && isHoldExpired(now) && floor.equals(lastFloor)) {
                return;
            }
            boolean isDomain = floor.equals(floorA) || floor.equals(floorB);
            if (isDomain) {
                // A location on either floor of the change → stable
                settled = true;
                lastFloor = floor;
                return;
            } else {
                // Reset timer if this is the start or the location is on a new unexpected floor
                if (floorChangeTime == 0 || !floor.equals(lastFloor)) {
                    // Example with a hold of 3000: an unexpected floor at t=10000 sets the time to
                    // 10000. The same floor at t=12000 is unstable because 2000 ≤ 3000. The same
                    // floor at t=13500 is stable.
                    floorChangeTime = now;
                }
                lastFloor = floor;
                // Stable only once the hold window has expired
                settled = isHoldExpired(now);
            }
        }

        private boolean isHoldExpired(long now) {
            // The comparison is strict, so a gap exactly equal to holdDurationMs does not yet
            // count as expired.
            return now - floorChangeTime > holdDurationMs;
        }

        @Override
        public final boolean isStable() {
            return settled;
        }
    }
}
