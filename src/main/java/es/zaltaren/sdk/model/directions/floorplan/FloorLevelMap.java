/*
 * Built from a building's floors and geometry, or rebuilt from a parcel, and passed between
 * components as a Parcelable. The public constructor stores each floor's level under its
 * identifier and derives the converter from the building's dimensions, center and rotation. The
 * parcel constructor must read in exactly the order writeToParcel writes: the entry count, then
 * key and level pairs, then the converter. Equality and hash cover both the level map and the
 * converter.
 */
package es.zaltaren.sdk.model.directions.floorplan;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Floor data a route carries: the level of each floor of its building by floor identifier, and
 * the building's coordinate converter (cartesian to WGS84), as Route, NavigationState and
 * RouteProgressCalculator read them.
 */
public final class FloorLevelMap implements Parcelable {

    public final Map<String, Integer> floorLevels;
    public final CoordinateConverter converter;

    public FloorLevelMap(Collection<Floor> floors, Building building) {
        floorLevels = new HashMap<>();
        for (Floor floor : floors) {
            // Floors that share an identifier collapse to one entry, and the last one read wins.
            floorLevels.put(floor.getIdentifier(), floor.getLevel());
        }
        converter = new CoordinateConverter(
                building.getDimensions(), building.getCenter(), building.getRotation());
    }

    private FloorLevelMap(Parcel in) {
        floorLevels = new HashMap<>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the string key is read before its int
            // level, matching the write order.
            floorLevels.put(in.readString(), in.readInt());
        }
        converter = in.readParcelable(CoordinateConverter.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(floorLevels.size());
        for (Map.Entry<String, Integer> entry : floorLevels.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeInt(entry.getValue());
        }
        dest.writeParcelable(converter, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FloorLevelMap> CREATOR = new Creator<FloorLevelMap>() {
        @Override
        public FloorLevelMap createFromParcel(Parcel in) {
            return new FloorLevelMap(in);
        }

        @Override
        public FloorLevelMap[] newArray(int size) {
            return new FloorLevelMap[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FloorLevelMap)) return false;
        FloorLevelMap that = (FloorLevelMap) o;
        return floorLevels.equals(that.floorLevels) && converter.equals(that.converter);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 times the map's hash plus the converter's, consistent with
        // equals comparing both.
        return 31 * floorLevels.hashCode() + converter.hashCode();
    }
}
