/*
 * Carries extra data about a location fix (provider, device id, a millisecond timestamp and two
 * URLs). It is built through a mutable Builder, sent across Android parcels and compared by value.
 * Both construction paths keep the field defaults for anything absent, so EMPTY is simply a
 * builder with nothing set.
 */
package es.zaltaren.sdk.model.location.meta;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.URL;

import java.util.Date;

/**
 * Complementary information to a Location.
 */
public final class LocationMeta implements Parcelable {
    /**
     * Built from a builder with every field null, so it holds provider and deviceId "-1", time 0
     * and URL.EMPTY for both URLs.
     */
    public static final LocationMeta EMPTY = new Builder().build();

    public static final Creator<LocationMeta> CREATOR  = new Creator<LocationMeta>() {
        @Override
        public LocationMeta createFromParcel(Parcel source) {
            return new LocationMeta(source);
        }

        @Override
        public LocationMeta[] newArray(int size) {
            return new LocationMeta[size];
        }
    };

    /**
     * The name of the provider that generated this fix.
     */
    public String provider = "-1";

    /**
     * The unique id of the device that generated this fix.
     */
    public String deviceId = "-1";

    /**
     * The timestamp of the location
     */
    private long time = 0;

    /**
     * Returns a new Date on each call, wrapping the stored milliseconds; with the default time of
     * 0 this is the epoch.
     */
    public final Date getDate() {
        return new Date(time);
    }

    /**
     * The primary url.
     */
    public URL primaryUrl = URL.EMPTY;

    /**
     * The secondary url.
     */
    public URL secondaryUrl = URL.EMPTY;

    private static final String TAG = LocationMeta.class.getSimpleName();

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null parcel leaves every
     * default in place.
     */
    private LocationMeta(Parcel source) {
        if (source != null) {
            this.provider = source.readString();
            this.deviceId = source.readString();
            this.time = source.readLong();
            this.primaryUrl = source.readParcelable(URL.class.getClassLoader());
            this.secondaryUrl = source.readParcelable(URL.class.getClassLoader());
        }
    }

    /**
     * Copies only the builder fields that are non-null, so an unset field keeps its default. The
     * Date is reduced to its millisecond value, so a builder time of new Date(1500) gives time
     * 1500.
     */
    private LocationMeta(Builder builder) {
        if (builder.provider != null) {
            this.provider = builder.provider;
        }
        if (builder.deviceId != null) {
            this.deviceId =  builder.deviceId;
        }
        if (builder.time != null) {
            this.time = builder.time.getTime();
        }
        if (builder.primaryUrl != null) {
            this.primaryUrl = builder.primaryUrl;
        }
        if (builder.secondaryUrl != null) {
            this.secondaryUrl = builder.secondaryUrl;
        }
    }

    /**
     * Fields are public and set directly before build(). The builder can be reused, and each
     * build() reads its current values.
     */
    public static final class Builder {

        public String provider;
        public String deviceId;
        public Date time;
        public URL primaryUrl;
        public URL secondaryUrl;

        public final LocationMeta build() {
            return new LocationMeta(this);
        }

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor: two strings, the long time, then the
     * primary and secondary URL.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.provider);
        dest.writeString(this.deviceId);
        dest.writeLong(this.time);
        dest.writeParcelable(this.primaryUrl, flags);
        dest.writeParcelable(this.secondaryUrl, flags);
    }

    /**
     * Compares the same five fields that hashCode combines, so equal instances hash alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocationMeta that = (LocationMeta) o;

        if (time != that.time) return false;
        if (provider != null ? !provider.equals(that.provider) : that.provider != null)
            return false;
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
            return false;
        if (primaryUrl != null ? !primaryUrl.equals(that.primaryUrl) : that.primaryUrl != null)
            return false;
        return (secondaryUrl != null ? secondaryUrl.equals(that.secondaryUrl) : that.secondaryUrl
                == null);

    }

    @Override
    public final int hashCode() {
        int result = provider != null ? provider.hashCode() : 0;
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (primaryUrl != null ? primaryUrl.hashCode() : 0);
        result = 31 * result + (secondaryUrl != null ? secondaryUrl.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "";
    }
}
