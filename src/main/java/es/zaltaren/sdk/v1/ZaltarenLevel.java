package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.communication.parsers.DateParsers;
import es.zaltaren.sdk.model.cartography.Floor;

/**
 * A ZaltarenLevel represent a level (floor) for a building.
 *
 * @deprecated Please do not use this class.
 */
@Deprecated
public class ZaltarenLevel implements Parcelable {

    private Floor wrapped;

    public ZaltarenLevel() {
        wrapped = new Floor.Builder().build();
    }

    public ZaltarenLevel(Floor floor) {
        this.wrapped = floor;
    }

    public Floor getWrapped() {
        return wrapped;
    }

    /**
     * Returns the level number of this floor.
     *
     * @return The level number.
     */
    public int getLevel() {
        return wrapped.getLevel();
    }

    /**
     * the id for this building
     *
     * @return id for this building
     */
    public int getBuildingId() {
        try {
            // A building identifier that is not an integer string gives 0 instead of an exception.
            return Integer.valueOf(wrapped.getBuildingIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The id for this level
     *
     * @return The level id.
     */
    public int getLevelId() {
        try {
            // The identifier "-1" is reported as 0, the same value a non-numeric identifier gives.
            if ("-1".equals(wrapped.getIdentifier()))
                return 0;
            return Integer.valueOf(wrapped.getIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The file name of this level's plan, taken from its map url
     * @return The level MapUrl filename.
     */
    public String getMap_fileName() {
        // Throws if the floor has no map url.
        return wrapped.getMapUrl().getLastTerm();
    }

    /**
     * The url to this level's plan.
     *
     * @return The level MapUrl.
     */
    public String getMap_url() {
        return wrapped.getMapUrl().getValue();
    }

    /**
     * The scale of this level's plan.
     *
     * @return the scale factor.
     */
    public double getScale() {
        return wrapped.getScale();
    }

    public String getUpdated_at() {
        return DateParsers.DateFormatter.format(wrapped.getUpdatedAt());
    }

    public int distanceToLevel(ZaltarenLevel destinyLevel) {
        // Signed: positive when the destination level is above this one, e.g. level 1 to level 4
        // gives 3.
        return destinyLevel.getLevel() - getLevel();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenLevel that = (ZaltarenLevel) o;

        // Equality and hashing depend only on the wrapped Floor.
        return wrapped != null ? wrapped.equals(that.wrapped) : that.wrapped == null;
    }

    @Override
    public int hashCode() {
        return wrapped != null ? wrapped.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ZaltarenLevel{" +
                "wrapped=" + wrapped +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.wrapped, flags);
    }

    protected ZaltarenLevel(Parcel in) {
        // Reads the single parcelable written by writeToParcel.
        this.wrapped = in.readParcelable(Floor.class.getClassLoader());
    }

    public static final Parcelable.Creator<ZaltarenLevel> CREATOR = new Parcelable.Creator<ZaltarenLevel>() {
        @Override
        public ZaltarenLevel createFromParcel(Parcel source) {
            return new ZaltarenLevel(source);
        }

        @Override
        public ZaltarenLevel[] newArray(int size) {
            return new ZaltarenLevel[size];
        }
    };
}
