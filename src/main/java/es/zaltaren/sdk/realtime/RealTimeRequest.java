/*
 * Holds a real-time positioning request: a building plus the interval between location polls,
 * created and checked through the nested builder. The builder rejects a missing building or an
 * interval below its minimum, so every instance from build carries both. The class is Parcelable,
 * so a request can travel through an Android Parcel, with the building written first and then the
 * poll time.
 */
package es.zaltaren.sdk.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Building;

public class RealTimeRequest implements Parcelable {

    private Building building;
    private int pollTime;

    private RealTimeRequest(Builder builder) {
        building = builder.building;
        pollTime = builder.pollTime;
    }

    /**
     * Restores a request from a parcel; the reads must stay in the same order that writeToParcel
     * writes the fields.
     */
    protected RealTimeRequest(Parcel in) {
        building = in.readParcelable(Building.class.getClassLoader());
        pollTime = in.readInt();
    }

    public static final Creator<RealTimeRequest> CREATOR = new Creator<RealTimeRequest>() {
        @Override
        public RealTimeRequest createFromParcel(Parcel in) {
            return new RealTimeRequest(in);
        }

        @Override
        public RealTimeRequest[] newArray(int size) {
            return new RealTimeRequest[size];
        }
    };

    public Building getBuilding() {
        return building;
    }

    public int getPollTime() {
        return pollTime;
    }

    /**
     * Mutable builder whose default interval of 3000 ms is also the lowest accepted one, so a
     * builder given only a building passes validation.
     */
    public static final class Builder {

        private Building building;
        // Default poll time in milliseconds
        private int pollTime = 3000;
        // Poll time must be greater than or equal to this number of milliseconds
        private int minPollTime = 3000;

        public Builder() {
        }

        /**
         * Copy constructor that starts from an existing request's building and poll time, so a
         * caller can change one field and build again; the copy is validated again in build.
         */
        public Builder(RealTimeRequest request) {
            building = request.building;
            pollTime = request.pollTime;
        }

        /**
         * Set the building to get real time positioning.
         *
         * @param building the building.
         */
        public Builder building(Building building) {
            this.building = building;
            return this;
        }

        /**
         * Update locations in a fixed time interval.
         *
         * @param ms the milliseconds between updates.
         */
        public Builder pollTimeMs(int ms) {
            this.pollTime = ms;
            return this;
        }

        /**
         * Build the configuration.
         *
         * @return the built configuration.
         */
        public RealTimeRequest build() {
            // The request is created first and its fields are checked after. For example,
            // pollTimeMs(2500) throws here with "poll time cannot be less than 3000 milliseconds",
            // while 3000 passes. The building check comes first, so a builder with neither field
            // set reports the building.
            RealTimeRequest realTimeRequest = new RealTimeRequest(this);
            if (realTimeRequest.building == null) {
                throw new IllegalArgumentException("building cannot be null");
            } else if (realTimeRequest.pollTime < minPollTime) {
                throw new IllegalArgumentException("poll time cannot be less than "
                        + minPollTime + " milliseconds");
            }
            return realTimeRequest;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(building, flags);
        dest.writeInt(pollTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealTimeRequest that = (RealTimeRequest) o;
        // The building is dereferenced here, so this expects the non-null building that build
        // enforces.
        return (pollTime == that.pollTime) && building.equals(that.building);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, using the usual 31 multiplier.
        int result = building.hashCode();
        result = 31 * result + pollTime;
        return result;
    }

    @Override
    public String toString() {
        return "RealTimeRequest{"
                + "building=" + building
                + ", pollTime=" + pollTime
                + '}';
    }
}
