/*
 * Pairs a Location with a building identifier and an optional boxed accuracy, kept in public final
 * fields that the getters also return; a null accuracy means none was given.
 */
package es.zaltaren.sdk.model.location.meta;

import es.zaltaren.sdk.model.location.Location;

/**
 * Holds a {@link Location} together with a building identifier and an optional accuracy.
 */
public final class LocationRecord {

    /**
     * Takes the building identifier from the location itself and leaves accuracy null, so
     * hasNoAccuracy() is true for such records.
     */
    public static LocationRecord fromLocation(Location location) {
        return new LocationRecord(location, location.getBuildingIdentifier());
    }

    /**
     * Unlike fromLocation, the building identifier and accuracy are taken as given and may differ
     * from the location's own.
     */
    public static LocationRecord create(Location l, String buildingIdentifier, Float accuracy) {
        return new LocationRecord(l, buildingIdentifier, accuracy);
    }

    public final Location location;

    public final String buildingIdentifier;

    public final Float accuracy;

    private LocationRecord(Location l, String buildingIdentifier) {
        this(l, buildingIdentifier, null);
    }

    private LocationRecord(Location l, String buildingIdentifier, Float accuracy) {
        this.location = l;
        this.buildingIdentifier = buildingIdentifier;
        this.accuracy = accuracy;
    }

    public final Location getLocation() {
        return location;
    }

    public final String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public final Float getAccuracy() {
        return accuracy;
    }

    public final boolean hasNoAccuracy() {
        return accuracy == null;
    }
}
