/*
 * Stores one satellite reading and the time it was taken, with values fixed once the object is
 * built. It implements Parcelable so readings can be passed through Android Parcels. writeToParcel
 * and the Parcel constructor must handle the fields in the same order and with the same types:
 * long, float, byte, float, float, float, byte, byte. Changing either one alone shifts every later
 * field on read.
 */
package es.zaltaren.sdk.location.internal.gps;

import android.os.Parcel;
import android.os.Parcelable;

public final class SatelliteInfo implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SatelliteInfo> CREATOR = new Parcelable.Creator<SatelliteInfo>() {
        @Override
        public SatelliteInfo createFromParcel(Parcel source) {
            return new SatelliteInfo(source);
        }

        @Override
        public SatelliteInfo[] newArray(int size) {
            return new SatelliteInfo[size];
        }
    };
    private final long timestamp;
    public final float snr;
    private final boolean usedInFix;
    private final float azimuth;
    private final float elevation;
    /**
     * Stored as a float; an int PRN passed in is widened.
     */
    private final float prn;
    private final boolean hasAlmanac;
    private final boolean hasEphemeris;

    public SatelliteInfo(long timestamp, float snr, float azimuth, float elevation, float prn, boolean hasAlmanac, boolean hasEphemeris, boolean usedInFix) {
        this.timestamp = timestamp;
        this.snr = snr;
        this.usedInFix = usedInFix;
        this.azimuth = azimuth;
        this.elevation = elevation;
        this.prn = prn;
        this.hasAlmanac = hasAlmanac;
        this.hasEphemeris = hasEphemeris;
    }

    protected SatelliteInfo(Parcel in) {
        this.timestamp = in.readLong();
        this.snr = in.readFloat();
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        this.usedInFix = in.readByte() != 0;
        this.azimuth = in.readFloat();
        this.elevation = in.readFloat();
        this.prn = in.readFloat();
        this.hasAlmanac = in.readByte() != 0;
        this.hasEphemeris = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeFloat(this.snr);
        // Written in the same position as the read in the Parcel constructor, between snr and
        // azimuth.
        dest.writeByte(this.usedInFix ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.azimuth);
        dest.writeFloat(this.elevation);
        dest.writeFloat(this.prn);
        dest.writeByte(this.hasAlmanac ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasEphemeris ? (byte) 1 : (byte) 0);
    }
}
