/*
 * Single shared bridge to a native pedometer and dead-reckoning library: callers create the native
 * pedometer and altimeter, feed it raw sensor samples and read results back as float arrays, while
 * native code returns poses through receivePose to the current poseListener.
 */
package es.zaltaren.sdk.v1.nat;

public class NativePedometer {
	private static final NativePedometer INSTANCE = new NativePedometer();
	private static final String TAG = NativePedometer.class.getSimpleName();

	private NativePedometer() {
	} // Nop

	public static NativePedometer getInstance() {
		return INSTANCE;
	}

	static {
		System.loadLibrary("androidPodometro");
	}

	public native long newPedometer(boolean usePressureSensor);
	public native long newPedometer(boolean usePressureSensor, char motionMode);
	public native void initDeadReckoning();
	public native void setMotionMode(char motionMode);
	public native void stopDeadReckoning();
	public native void setServerPose(float x, float y, float angle);
	static char VEHICLE_MODE = '1';
	static char FOOT_MODE = '0';

	public native long newAltimeter();
	public native boolean isPhoneInHand();

	public native void sendGyro(float[] data, float accuracy);
	public native void sendMagneticField(float[] data, int status, float accuracy);
	public native void sendAcc(float[] data, float accuracy);
	public native void sendPressure(long timestamp, float sample, float sampleVoltage);

	public native float[] getData();
	public native float[] getDataAltimeter();

	PoseListener poseListener;

	interface PoseListener {
		void onPose(final float x, final float y, final float phi);
	}

	//Called from native:
	public void receivePose(float[] data) {
		// Reading the field once keeps the null check and the call on the same listener if it is
		// swapped meanwhile; data must hold x, y and phi in its first three slots.
		PoseListener listener = this.poseListener;
		if (listener != null) {
			listener.onPose(data[0], data[1], data[2]);
		}
	}

}
