/*
 * Concrete beacon scan that adds Android Parcelable support. writeToParcel writes the nine values
 * in a fixed order, and CREATOR reads them back in that same order into a new instance.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import android.os.Parcel;
import android.os.Parcelable;

final class BeaconScanImpl extends AbstractBeaconScan {

    public static final Parcelable.Creator<BeaconScanImpl> CREATOR = new Parcelable.Creator<BeaconScanImpl>() {
        public BeaconScanImpl createFromParcel(final Parcel source) {
            // Reads must follow the exact sequence used by writeToParcel: long, string, four ints,
            // string, double, int. Reordering either side shifts every later value into the wrong
            // field.
            return new BeaconScanImpl(source.readLong(), source.readString(), source.readInt(),
                    source.readInt(), source.readInt(), source.readInt(), source.readString(),
                    source.readDouble(), source.readInt());
        }

        public BeaconScanImpl[] newArray(final int size) {
            return new BeaconScanImpl[size];
        }
    };

    BeaconScanImpl(long timestamp, String uuid, int major, int minor, int rssi, int tx,
                          String beaconType, double distance, int batteryLevel) {
        super(timestamp, uuid, major, minor, rssi, tx, beaconType, distance, batteryLevel);
    }

    @Override
    public final int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // The order of these writes is the layout that createFromParcel decodes.
        dest.writeLong(this.getTimestamp());
        dest.writeString(this.getUuid());
        dest.writeInt(this.getMajor());
        dest.writeInt(this.getMinor());
        dest.writeInt(this.getRssi());
        dest.writeInt(this.getTx());
        dest.writeString(this.getBeaconType());
        dest.writeDouble(this.getDistance());
        dest.writeInt(this.getBatteryLevel());
    }
}
