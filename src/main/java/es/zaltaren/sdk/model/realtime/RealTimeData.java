/*
 * Carries a list of Location objects between Android components as a Parcelable, built through its
 * nested Builder. Builder.build hands its list reference to the private constructor. writeToParcel
 * writes the list as a typed list, and CREATOR rebuilds it through the Parcel constructor using
 * Location.CREATOR, so both sides must keep that format.
 */
package es.zaltaren.sdk.model.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.location.Location;

import java.util.List;

public class RealTimeData implements Parcelable {

    /**
     * Android needs this static CREATOR to recreate instances. createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<RealTimeData> CREATOR = new Creator<RealTimeData>() {
        @Override
        public RealTimeData createFromParcel(Parcel source) {
            return new RealTimeData(source);
        }

        @Override
        public RealTimeData[] newArray(int size) {
            return new RealTimeData[size];
        }
    };
    /**
     * Null when the Builder was never given locations; equals and hashCode then treat two null
     * lists as equal.
     */
    private List<Location> locations;

    private RealTimeData(Builder builder) {
        locations = builder.locations;
    }

    /**
     * Must read exactly what writeToParcel wrote, a typed list of Location.
     */
    protected RealTimeData(Parcel in) {
        this.locations = in.createTypedArrayList(Location.CREATOR);
    }

    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.locations);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealTimeData that = (RealTimeData) o;

        // Compares by list equality, so element order and each Location's equals decide the
        // result.
        return locations != null ? locations.equals(that.locations) : that.locations == null;

    }

    @Override
    public int hashCode() {
        return locations != null ? locations.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RealTimeData{" +
                "locations=" + locations +
                '}';
    }

    public static final class Builder {
        private List<Location> locations;

        public Builder() {
        }

        /**
         * Copies the list reference, not its contents, so the new builder and the source object
         * share one list.
         */
        public Builder(RealTimeData data) {
            locations = data.locations;
        }

        /**
         * Stores the given reference without copying it. Changes made to that list later show
         * through in any RealTimeData built from it.
         */
        public final Builder locations(List<Location> locations) {
            this.locations = locations;
            return this;
        }

        public final RealTimeData build() {
            return new RealTimeData(this);
        }
    }
}
