/*
 * Concrete Wi-Fi scan made parcelable: writeToParcel writes timestamp, SSID, BSSID and level, and
 * CREATOR reads them back in that order.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiScanImpl extends AbstractWifiScan {

    public static final Parcelable.Creator<WifiScanImpl> CREATOR = new Parcelable.Creator<WifiScanImpl>() {
        public WifiScanImpl createFromParcel(final Parcel source) {
            // Read order must match writeToParcel. The two strings are read ssid first, then
            // bssid; swapping them would silently exchange the values.
            return new WifiScanImpl(source.readLong(), source.readString(), source.readString(),
                    source.readInt());
        }

        public WifiScanImpl[] newArray(final int size) {
            return new WifiScanImpl[size];
        }
    };

    WifiScanImpl(long timestamp, String ssid, String bssid, int level) {
        super(timestamp, ssid, bssid, level);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(this.getTimestamp());
        dest.writeString(this.getSsid());
        dest.writeString(this.getBssid());
        dest.writeInt(this.getLevel());
    }
}
