/*
 * Contract for reading pedometer results: phone-in-hand state, the current step and altimeter
 * samples, and stop.
 */
package es.zaltaren.sdk.v1.nat;

import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedQuaternionSample;

public interface PedometerSource {
    final class MotionType {
        public static final int FOOT = 1;
        public static final int VEHICLE = 2;
        private static final int[] VALUES = {FOOT, VEHICLE};

        public static int[] values() {
            // Clones so each caller gets its own array and cannot change VALUES.
            return VALUES.clone();
        }

        protected MotionType() {}
    }

    void stop();

    boolean isPhoneInHand();
    TimedGyroSample getSample();
    TimedQuaternionSample getAltimeterSample();
}
