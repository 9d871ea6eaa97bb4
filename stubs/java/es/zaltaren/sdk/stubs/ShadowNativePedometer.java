/*
 * ShadowNativePedometer: a STAND-IN for the native pedometer library "androidPodometro" that
 * es.zaltaren.sdk.v1.nat.NativePedometer loads with System.loadLibrary (a device-side engine that
 * cannot be had here). It is NOT that engine: it is a small Java pedometer/altimeter that computes
 * its answers only from the samples the SDK sends it.
 *
 * How it is joined: a Robolectric shadow (@Implements NativePedometer). Registering it (globally in
 * src/test/resources/robolectric.properties, or with @Config(shadows = ShadowNativePedometer.class))
 * makes Robolectric instrument NativePedometer; inside instrumented classes Robolectric turns
 * System.loadLibrary into a no-op and routes each `native` method to the @Implementation here
 * (unshadowed native methods would just return default values).
 *
 * What it computes:
 *  - sendAcc: a step is counted on each rising crossing of 11 m/s^2 by the acceleration norm
 *    (re-armed below 10.3); each step moves the position 0.7 m along the heading. The phone counts
 *    as in hand while gravity lies mostly on the z axis (|z| > 7 m/s^2).
 *  - sendMagneticField: the compass angle atan2(-x, y) (radians), which is then the heading.
 *  - sendGyro: without a compass the heading integrates the z rate (sample interval 0.02 s).
 *  - getData(): {x, y, yaw, motionProbability, mode, compassAngle, hasCompass, stepLength} (8
 *    floats; the SDK reads 6 plus the compass flag and the step length, see TimedGyroSample);
 *    motionProbability is 1 when a step came since the last getData, mode is 1 while the phone is
 *    in hand.
 *  - sendPressure / getDataAltimeter(): {elevation, probability, direction, statusChange}: the
 *    barometric elevation above the first pressure sample (44330 * (1 - (p / p0)^(1/5.255)) m),
 *    probability 1 once pressure came, direction 1 up / 2 down when the elevation moved more than
 *    2 m since the last level, with statusChange 1 then.
 *  - initDeadReckoning / stopDeadReckoning / setServerPose: while dead reckoning runs, each step
 *    calls the real NativePedometer.receivePose({x, y, yaw}) (as the native side does), starting
 *    from the last server pose.
 */
package es.zaltaren.sdk.stubs;

import es.zaltaren.sdk.v1.nat.NativePedometer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(NativePedometer.class)
public class ShadowNativePedometer {

    private static final float STEP_HIGH = 11f;
    private static final float STEP_LOW = 10.3f;
    private static final float STEP_LENGTH = 0.7f;

    private static boolean usePressure;
    private static char motionMode = '0';
    private static int steps;
    private static int stepsSinceRead;
    private static boolean armed = true;
    private static boolean inHand;
    private static float x, y, yaw;
    private static boolean hasCompass;
    private static float compassAngle;
    private static boolean deadReckoning;
    private static float p0 = Float.NaN;
    private static float elevation;
    private static float levelElevation;

    @RealObject
    private NativePedometer realPedometer;

    /** Total steps counted since the last newPedometer (for tests). */
    public static int getSteps() {
        return steps;
    }

    public static boolean usesPressure() {
        return usePressure;
    }

    @Resetter
    public static void reset() {
        usePressure = false;
        motionMode = '0';
        steps = 0;
        stepsSinceRead = 0;
        armed = true;
        inHand = false;
        x = y = yaw = 0f;
        hasCompass = false;
        compassAngle = 0f;
        deadReckoning = false;
        newAltimeterState();
    }

    private static void newAltimeterState() {
        p0 = Float.NaN;
        elevation = 0f;
        levelElevation = 0f;
    }

    @Implementation
    protected long newPedometer(boolean usePressureSensor) {
        return newPedometer(usePressureSensor, '0');
    }

    @Implementation
    protected long newPedometer(boolean usePressureSensor, char mode) {
        float keepX = x, keepY = y;
        boolean keepDr = deadReckoning;
        reset();
        x = keepX;
        y = keepY;
        deadReckoning = keepDr;
        usePressure = usePressureSensor;
        motionMode = mode;
        return 1L;
    }

    @Implementation
    protected long newAltimeter() {
        newAltimeterState();
        return 1L;
    }

    @Implementation
    protected void setMotionMode(char mode) {
        motionMode = mode;
    }

    @Implementation
    protected void initDeadReckoning() {
        deadReckoning = true;
    }

    @Implementation
    protected void stopDeadReckoning() {
        deadReckoning = false;
    }

    @Implementation
    protected void setServerPose(float poseX, float poseY, float angle) {
        x = poseX;
        y = poseY;
        yaw = angle;
    }

    @Implementation
    protected boolean isPhoneInHand() {
        return inHand;
    }

    @Implementation
    protected void sendAcc(float[] data, float accuracy) {
        float norm = (float) Math.sqrt(data[0] * data[0] + data[1] * data[1] + data[2] * data[2]);
        inHand = Math.abs(data[2]) > 7f;
        if (armed && norm > STEP_HIGH) {
            armed = false;
            steps++;
            stepsSinceRead++;
            x += STEP_LENGTH * (float) Math.cos(yaw);
            y += STEP_LENGTH * (float) Math.sin(yaw);
            if (deadReckoning) {
                realPedometer.receivePose(new float[]{x, y, yaw});
            }
        } else if (norm < STEP_LOW) {
            armed = true;
        }
    }

    @Implementation
    protected void sendGyro(float[] data, float accuracy) {
        if (!hasCompass) {
            yaw += data[2] * 0.02f;
        }
    }

    @Implementation
    protected void sendMagneticField(float[] data, int status, float accuracy) {
        compassAngle = (float) Math.atan2(-data[0], data[1]);
        hasCompass = true;
        yaw = compassAngle;
    }

    @Implementation
    protected void sendPressure(long timestamp, float sample, float sampleVoltage) {
        if (sample <= 0f) {
            return;
        }
        if (Float.isNaN(p0)) {
            p0 = sample;
        }
        elevation = 44330f * (1f - (float) Math.pow(sample / p0, 1f / 5.255f));
    }

    @Implementation
    protected float[] getData() {
        float motionProbability = stepsSinceRead > 0 ? 1f : 0f;
        stepsSinceRead = 0;
        return new float[]{x, y, yaw, motionProbability, inHand ? 1f : 0f, compassAngle, hasCompass ? 1f : 0f, STEP_LENGTH};
    }

    @Implementation
    protected float[] getDataAltimeter() {
        float direction = 0f;
        if (elevation - levelElevation > 2f) {
            direction = 1f;
            levelElevation = elevation;
        } else if (levelElevation - elevation > 2f) {
            direction = 2f;
            levelElevation = elevation;
        }
        return new float[]{elevation, Float.isNaN(p0) ? 0f : 1f, direction, direction != 0f ? 1f : 0f};
    }
}
