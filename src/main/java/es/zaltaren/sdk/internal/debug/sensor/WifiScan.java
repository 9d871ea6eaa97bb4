package es.zaltaren.sdk.internal.debug.sensor;

import android.os.Parcelable;

/**
 * Simple data container with basic information of a single wifi access point scanned by a device.
 */
public abstract class WifiScan implements Parcelable {

    public static WifiScan create(long timestamp,
                                  String ssid,
                                  String bssid,
                                  int level) {
        return new WifiScanImpl(timestamp, ssid, bssid, level);
    }

    /**
     * @return timestamp of the scan.
     */
    public abstract long getTimestamp();

    /**
     * @return network name.
     */
    public abstract String getSsid();

    /**
     * @return bssid.
     */
    public abstract String getBssid();

    /**
     * @return signal level.
     */
    public abstract int getLevel();


    // BSSID read as a hexadecimal number
    public long getId() {
        // Strips the colons and parses the rest as base 16, so "00:11:22:33:44:55" gives
        // 0x001122334455; a BSSID that is not hex throws NumberFormatException.
        return Long.parseLong(this.getBssid().replace(":", ""), 16);
    }
}
