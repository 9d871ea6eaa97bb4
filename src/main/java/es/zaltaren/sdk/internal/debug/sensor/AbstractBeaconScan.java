/*
 * Stores the nine values of one beacon scan in final fields and gives BeaconScan its value
 * behaviour: equality, hashing and a text form. The constructor is the only place values are set,
 * so each instance is immutable. Concrete subclasses only add parcel handling.
 */
package es.zaltaren.sdk.internal.debug.sensor;

abstract class AbstractBeaconScan extends BeaconScan {

    private final long timestamp;
    private final String uuid;
    private final int major;
    private final int minor;
    private final int rssi;
    private final int tx;
    private final String beaconType;
    private final double distance;
    private final int batteryLevel;

    AbstractBeaconScan(long timestamp, String uuid, int major, int minor, int rssi, int tx,
                       String beaconType, double distance, int batteryLevel) {
        this.timestamp = timestamp;
        // Rejecting a null uuid here is what lets equals and hashCode call methods on the field
        // without a guard. The beaconType check below serves the same purpose.
        if (uuid == null) {
            throw new NullPointerException("Null uuid");
        }
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.tx = tx;
        if (beaconType == null) {
            throw new NullPointerException("Null beaconType");
        }
        this.beaconType = beaconType;
        this.distance = distance;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparison goes through the BeaconScan getters rather than the fields, so this instance
        // equals any BeaconScan implementation that reports the same nine values.
        if (o instanceof BeaconScan) {
            BeaconScan that = (BeaconScan) o;
            // Distance is compared by its bit pattern, matching hashCode. So two NaN distances
            // count as equal, while 0.0 and -0.0 do not.
            return this.timestamp == that.getTimestamp()
                    && this.uuid.equals(that.getUuid())
                    && this.major == that.getMajor()
                    && this.minor == that.getMinor()
                    && this.rssi == that.getRssi()
                    && this.tx == that.getTx()
                    && this.beaconType.equals(that.getBeaconType())
                    && Double.doubleToLongBits(this.distance) == Double.doubleToLongBits(that.getDistance())
                    && this.batteryLevel == that.getBatteryLevel();
        }
        return false;
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public String getBeaconType() {
        return beaconType;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public int getMajor() {
        return major;
    }

    @Override
    public int getMinor() {
        return minor;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTx() {
        return tx;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying the running value by 1000003 and XOR-ing in that
        // field's hash, so field order matters. Overflow simply wraps.
        int h = 1;
        h *= 1000003;
        // The long is reduced to an int by XOR-ing its high 32 bits into its low 32 bits; distance
        // is folded the same way after doubleToLongBits.
        h ^= (int) ((timestamp >>> 32) ^ timestamp);
        h *= 1000003;
        h ^= uuid.hashCode();
        h *= 1000003;
        h ^= major;
        h *= 1000003;
        h ^= minor;
        h *= 1000003;
        h ^= rssi;
        h *= 1000003;
        h ^= tx;
        h *= 1000003;
        h ^= beaconType.hashCode();
        h *= 1000003;
        h ^= (int) ((Double.doubleToLongBits(distance) >>> 32) ^ Double.doubleToLongBits(distance));
        h *= 1000003;
        h ^= batteryLevel;
        return h;
    }

    @Override
    public String toString() {
        return "BeaconScan{timestamp=" + timestamp + ", uuid=" + uuid + ", major=" + major
                + ", minor=" + minor + ", rssi=" + rssi + ", tx=" + tx + ", beaconType=" + beaconType
                + ", distance=" + distance + ", batteryLevel=" + batteryLevel + "}";
    }
}
