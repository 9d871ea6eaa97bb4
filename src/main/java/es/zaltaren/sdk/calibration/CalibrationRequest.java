/*
 * Holds what one calibration run should record: its building and floor, four flags (wifi, BLE,
 * accelerometer, gyroscope) and a list of beacon filters. Requests come from the Builder, whose
 * build() rejects a missing building or floor and turns a null filter list into an empty one, or
 * from a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and equals and hashCode both cover all seven fields.
 */
package es.zaltaren.sdk.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * For calibration purpose and calibration process.
 *
 * {@link CalibrationRequest}s should be initialized using a {@link Builder}.
 */
public class CalibrationRequest implements Parcelable {

    /**
     * Android uses CREATOR to rebuild requests from a Parcel; each single request goes through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CalibrationRequest> CREATOR = new Parcelable.Creator<CalibrationRequest>() {
        @Override
        public CalibrationRequest createFromParcel(Parcel source) {
            return new CalibrationRequest(source);
        }

        @Override
        public CalibrationRequest[] newArray(int size) {
            return new CalibrationRequest[size];
        }
    };

    private Building building;
    private Floor floor;
    private boolean recordWifi;
    private boolean recordBle;
    private boolean recordAcc;
    private boolean recordGyro;
    private List<BeaconFilter> beaconFilters;

    /**
     * Fields are read in exactly the order writeToParcel writes them: building, floor, the wifi,
     * BLE, accelerometer and gyroscope bytes, then the filters. Changing one side without the
     * other misreads every later field.
     */
    protected CalibrationRequest(Parcel in) {
        building = in.readParcelable(Building.class.getClassLoader());
        floor = in.readParcelable(Floor.class.getClassLoader());
        // Each flag is stored as one byte, and any nonzero byte reads back as true.
        recordWifi = in.readByte() != 0;
        recordBle = in.readByte() != 0;
        recordAcc = in.readByte() != 0;
        recordGyro = in.readByte() != 0;
        beaconFilters = in.createTypedArrayList(BeaconFilter.CREATOR);
    }

    /**
     * Only build() calls this constructor. It throws IllegalArgumentException before any field is
     * assigned, so an invalid request is never returned.
     */
    private CalibrationRequest(Builder builder) {
        if (builder.building == null) {
            throw new IllegalArgumentException("Building cannot be null");
        }
        if (builder.floor == null) {
            throw new IllegalArgumentException("Floor cannot be null");
        }
        // The empty list is also stored back into the builder, so a later build() from the same
        // builder shares this list.
        if (builder.beaconFilters == null) {
            builder.beaconFilters = new ArrayList<>();
        }

        building = builder.building;
        floor = builder.floor;
        recordWifi = builder.recordWifi;
        recordBle = builder.recordBle;
        recordAcc = builder.recordAcc;
        recordGyro = builder.recordGyro;
        beaconFilters = builder.beaconFilters;
    }

    /**
     * @return a {@link Builder} to configure an immutable {@link CalibrationRequest}.
     */
    @SuppressWarnings("WeakerAccess")
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies every field, passing on the same beaconFilters list object rather than a new list.
     * The source request is not changed by later setter calls on the returned builder.
     */
    public static Builder newBuilder(CalibrationRequest from) {
        Builder builder = newBuilder();
        builder.building = from.building;
        builder.floor = from.floor;
        builder.recordWifi = from.recordWifi;
        builder.recordBle = from.recordBle;
        builder.recordAcc = from.recordAcc;
        builder.recordGyro = from.recordGyro;
        builder.beaconFilters = from.beaconFilters;
        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalibrationRequest that = (CalibrationRequest) o;

        if (recordWifi != that.recordWifi) return false;
        if (recordBle != that.recordBle) return false;
        if (recordAcc != that.recordAcc) return false;
        if (recordGyro != that.recordGyro) return false;
        // building, floor and beaconFilters are dereferenced without null checks; the Builder
        // constructor guarantees all three are non-null.
        if (!building.equals(that.building)) return false;
        if (!floor.equals(that.floor)) return false;
        return beaconFilters.equals(that.beaconFilters);
    }

    public List<BeaconFilter> getBeaconFilters() {
        return beaconFilters;
    }

    public Building getBuilding() {
        return building;
    }

    public Floor getFloor() {
        return floor;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 chaining, and int overflow simply wraps. A true flag adds
        // 1 at its step. For example, the wifi flag's 1 is then multiplied by 31 four more times
        // (BLE, accelerometer, gyroscope, filters), so toggling only recordWifi changes the hash
        // by 923521.
        int result = building.hashCode();
        result = 31 * result + floor.hashCode();
        result = 31 * result + (recordWifi ? 1 : 0);
        result = 31 * result + (recordBle ? 1 : 0);
        result = 31 * result + (recordAcc ? 1 : 0);
        result = 31 * result + (recordGyro ? 1 : 0);
        result = 31 * result + beaconFilters.hashCode();
        return result;
    }

    public boolean isRecordAcc() {
        return recordAcc;
    }

    public boolean isRecordBle() {
        return recordBle;
    }

    public boolean isRecordGyro() {
        return recordGyro;
    }

    public boolean isRecordWifi() {
        return recordWifi;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CalibrationRequest{");
        sb.append("building=").append(building);
        sb.append(", floor=").append(floor);
        sb.append(", recordWifi=").append(recordWifi);
        sb.append(", recordBle=").append(recordBle);
        sb.append(", recordAcc=").append(recordAcc);
        sb.append(", recordGyro=").append(recordGyro);
        sb.append(", beaconFilters=").append(beaconFilters);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the Parcel constructor reads.
        dest.writeParcelable(building, flags);
        dest.writeParcelable(floor, flags);
        // Writes 1 for true and 0 for false, one byte per flag.
        dest.writeByte(recordWifi ? (byte) 1 : (byte) 0);
        dest.writeByte(recordBle ? (byte) 1 : (byte) 0);
        dest.writeByte(recordAcc ? (byte) 1 : (byte) 0);
        dest.writeByte(recordGyro ? (byte) 1 : (byte) 0);
        dest.writeTypedList(beaconFilters);
    }

    /**
     * Create an immutable {@link CalibrationRequest} to record calibration points for a specific building and floor.
     */
    public static final class Builder {
        /**
         * building and floor have no defaults and must be set before build(). Every recording flag
         * starts false.
         */
        private Building building;
        private Floor floor;
        private boolean recordWifi = false;
        private boolean recordBle = false;
        private boolean recordAcc = false;
        private boolean recordGyro = false;
        private List<BeaconFilter> beaconFilters;

        private Builder() {
        }

        public Builder beaconFilters(List<BeaconFilter> beaconFilters) {
            // null is accepted here; build() replaces it with an empty list.
            this.beaconFilters = beaconFilters;
            return this;
        }

        public CalibrationRequest build() {
            // Throws IllegalArgumentException when building or floor was never set.
            return new CalibrationRequest(this);
        }

        public Builder building(Building building) {
            this.building = building;
            return this;
        }

        public Builder floor(Floor floor) {
            this.floor = floor;
            return this;
        }

        /**
         * By default is false
         */
        public Builder recordAcc(boolean recordAcc) {
            this.recordAcc = recordAcc;
            return this;
        }

        /**
         * By default is false
         */
        public Builder recordBle(boolean recordBle) {
            this.recordBle = recordBle;
            return this;
        }

        /**
         * By default is false
         */
        public Builder recordGyro(boolean recordGyro) {
            this.recordGyro = recordGyro;
            return this;
        }

        /**
         * By default is false
         */
        public Builder recordWifi(boolean recordWifi) {
            this.recordWifi = recordWifi;
            return this;
        }
    }
}
