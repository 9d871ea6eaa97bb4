/*
 * Immutable filter holding one UUID string, made only through its Builder. Parceling writes just
 * the string and rebuilds through the Builder, so a null UUID comes back as null. Equality and
 * hash use the Objects helpers, so two filters without a UUID are equal, and the Builder's copy
 * constructor lets a changed filter be built from an existing one.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restricts the beacons used for positioning to one proximity UUID.
 */
public class BeaconFilter implements Parcelable {

    private final String uuid;

    private BeaconFilter(Builder builder) {
        this.uuid = builder.uuid;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BeaconFilter && java.util.Objects.equals(uuid, ((BeaconFilter) o).uuid);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
    }

    public static final Creator<BeaconFilter> CREATOR = new Creator<BeaconFilter>() {
        @Override
        public BeaconFilter createFromParcel(Parcel in) {
            return new Builder().uuid(in.readString()).build();
        }

        @Override
        public BeaconFilter[] newArray(int size) {
            return new BeaconFilter[size];
        }
    };

    public static final class Builder {
        private String uuid;

        public Builder() {
        }

        /**
         * Starts from the given filter's UUID, so the new filter differs only in what is set
         * afterwards.
         */
        public Builder(BeaconFilter filter) {
            this.uuid = filter.uuid;
        }

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public BeaconFilter build() {
            return new BeaconFilter(this);
        }
    }
}
