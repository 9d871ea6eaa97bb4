package es.zaltaren.sdk.v1;

import android.os.Parcel;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A ZaltarenIndoorPOI is a point with certain properties located at a specific floor.
 *
 * @Deprecated Please do not use this class.
 */
@Deprecated
public class ZaltarenIndoorPOI extends ZaltarenPOI {
    @Deprecated
    public ZaltarenIndoorPOI() {
        // An empty indoor point is used so accessors on a default POI read from a built Poi
        // instead of a null field.
        wrapped = new Poi.Builder(Point.EMPTY_INDOOR).build();
    }

    @Deprecated
    public ZaltarenIndoorPOI(Poi indoorPoi) {
        wrapped = indoorPoi;
    }

    /**
     * To filter a list of ZaltarenIndoorPOI by level use this method
     *
     * @param pois the POIs to filter
     * @param level the level id to match
     * @return List<ZaltarenPOI> : a list of ZaltarenIndoorPOIs for this level
     * @Deprecated Please do not use this class.
     */
    @Deprecated
    public static List<ZaltarenPOI> filterByLevelId(List<ZaltarenIndoorPOI> pois, int level) {
        List<ZaltarenPOI> filtered = new ArrayList<>();
        for (ZaltarenIndoorPOI poi : pois) {
            // Levels whose identifier does not parse as an int map to 0, so filtering with level 0
            // also picks up those POIs.
            if (poi.getLevelId() == level)
                filtered.add(poi);
        }
        return filtered;
    }

    /**
     * To filter a list of ZaltarenIndoorPOI by type use this method
     *
     * @param poi_type the type name to match
     * @param pois the POIs to filter
     * @return a list of pois
     * @Deprecated Please do not use this class.
     */
    @Deprecated
    public static List<ZaltarenIndoorPOI> filterByType(String poi_type, List<ZaltarenIndoorPOI> pois) {
        List<ZaltarenIndoorPOI> filteredPois = new ArrayList<>();
        for (ZaltarenIndoorPOI p : pois) {
            // getType never returns null (missing type gives ""), so equals is safe here; a null
            // poi_type matches nothing.
            if (p.getType().equals(poi_type))
                filteredPois.add(p);
        }
        return filteredPois;
    }

    /**
     * To get the main point of entrance to one building
     *
     * @param pois the POIs to search
     * @return the point of the first main entrance POI, or null if there is none
     * @Deprecated Please do not use this class.
     */
    @Deprecated
    public static ZaltarenFloorPoint getMainEntrance(List<ZaltarenIndoorPOI> pois) {
        for (ZaltarenIndoorPOI p : pois) {
            // Only an exact, case-sensitive type name match counts, and the first match in list
            // order wins.
            if (p.getType().equals("Acceso principal")) {
                // Coordinates are narrowed to float and the level id is used as the floor.
                return new ZaltarenFloorPoint((float) p.getX(), (float) p.getY(), p.getLevelId());
            }
        }
        return null;
    }

    /**
     * @return the custom id field of this POI
     * @Deprecated Please do not use this class.
     */
    @Deprecated
    public String getCustomId() {
        Map<String, String> customFields = wrapped.getCustomFields();
        // Returns null when the POI has no such custom field.
        return customFields.get(ZaltarenPOI.CUSTOM_FIELDS_IDS.SERGAS_CUSTOM_ID);
    }

    @Override
    public int getLevelId() {
        // Widens access so callers of this class can use getLevelId, which is protected in
        // ZaltarenPOI.
        return super.getLevelId();
    }

    /**
     * @return the distance (radius of activation) for this POI
     * @Deprecated Please do not use this class.
     */
    @Deprecated
    public float getRadius() {
        // Always 5, whatever the POI holds.
        return 5;
    }

    /**
     * @return the X coordinate of this POI
     * @Deprecated Please do not use this class.
     */
    @Deprecated
    public double getX() {
        return wrapped.getCartesianCoordinate().getX();
    }

    /**
     * @return the Y coordinate of this POI
     * @Deprecated Please do not use this class.
     */
    @Deprecated
    public double getY() {
        return wrapped.getCartesianCoordinate().getY();
    }

    /**
     * @return If this POI has shifts or not.
     * @Deprecated Please do not use this class.
     */
    @Deprecated
    public boolean isHasShifts() {
        Map<String, String> customFields = wrapped.getCustomFields();
        String value = customFields.get(ZaltarenPOI.CUSTOM_FIELDS_IDS.SERGAS_HAS_SHIFTS);
        // A missing field gives null, which Boolean.valueOf reads as false; any text other than
        // "true" (any case) is also false.
        return Boolean.valueOf(value);
    }

    /**
     * @Deprecated Please do not use this class.
     */
    @Deprecated
    public static final Creator<ZaltarenIndoorPOI> CREATOR = new Creator<ZaltarenIndoorPOI>() {
        @Override
        public ZaltarenIndoorPOI createFromParcel(Parcel source) {
            return new ZaltarenIndoorPOI(source);
        }

        @Override
        public ZaltarenIndoorPOI[] newArray(int size) {
            return new ZaltarenIndoorPOI[size];
        }
    };

    private ZaltarenIndoorPOI(Parcel in) {
        super(in);
    }
}
