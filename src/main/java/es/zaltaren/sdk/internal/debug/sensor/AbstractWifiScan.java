/*
 * Holds one Wi-Fi access point reading (timestamp, network name, hardware address, signal level)
 * in final fields. It also defines WifiScan equality, hashing and text output; subclasses only add
 * parcel handling.
 */
package es.zaltaren.sdk.internal.debug.sensor;

abstract class AbstractWifiScan extends WifiScan {

    private final long timestamp;
    private final String ssid;
    private final String bssid;
    private final int level;

    AbstractWifiScan(long timestamp, String ssid, String bssid, int level) {
        this.timestamp = timestamp;
        // ssid and bssid must be non-null because equals and hashCode call methods on them
        // directly.
        if (ssid == null) {
            throw new NullPointerException("Null ssid");
        }
        this.ssid = ssid;
        if (bssid == null) {
            throw new NullPointerException("Null bssid");
        }
        this.bssid = bssid;
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any WifiScan with the same four getter values is equal, whatever its concrete class.
        if (o instanceof WifiScan) {
            WifiScan that = (WifiScan) o;
            return this.timestamp == that.getTimestamp()
                    && this.ssid.equals(that.getSsid())
                    && this.bssid.equals(that.getBssid())
                    && this.level == that.getLevel();
        }
        return false;
    }

    @Override
    public String getBssid() {
        return bssid;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getSsid() {
        return ssid;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Same fold as the beacon scan: multiply by 1000003, then XOR in each field in turn. The
        // timestamp goes first, with its two 32-bit halves combined.
        int h = 1;
        h *= 1000003;
        h ^= (int) ((timestamp >>> 32) ^ timestamp);
        h *= 1000003;
        h ^= ssid.hashCode();
        h *= 1000003;
        h ^= bssid.hashCode();
        h *= 1000003;
        h ^= level;
        return h;
    }

    @Override
    public String toString() {
        return "WifiScan{timestamp=" + timestamp + ", ssid=" + ssid + ", bssid=" + bssid
                + ", level=" + level + "}";
    }
}
