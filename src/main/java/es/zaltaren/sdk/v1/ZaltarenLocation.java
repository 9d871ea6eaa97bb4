package es.zaltaren.sdk.v1;

import android.location.Location;
import android.os.Bundle;

import es.zaltaren.sdk.v1.provider.common.ServerBase;

/**
 * A ZaltarenLocation represents an estimated (x, y) location at a certain floor plan in a precision radius.
 * Its specific attributes can be stored in the extras with writeExtraData() and read back with readExtras().
 *
 * @deprecated Please do not use this class.
 */
@Deprecated
public class ZaltarenLocation extends Location {

    @Deprecated
    public long ping;
    public float x;
    public float y;
    public float yaw;
    public int level;
    public int validTransition;
    public float radius;
    public int hasorientation;
    @Deprecated
    public float yawchange;
    @Deprecated
    public ServerBase.ServerDescriptor serverType = ServerBase.ServerDescriptor.ZALTAREN;

    /**
     * Creates a blank new location with the given provider.
     */
    public ZaltarenLocation(String provider) {
        super(provider);
    }

    /**
     * Creates a new ZaltarenLocation and copies all the attributes from a previous Location.
     */
    public ZaltarenLocation(Location location) {
        super(location);
    }

    /**
     * Creates a new ZaltarenLocation and copies all the attributes from another ZaltarenLocation.
     */
    public ZaltarenLocation(ZaltarenLocation zaltarenLocation) {
        super(zaltarenLocation);
        this.ping = zaltarenLocation.ping;
        this.x = zaltarenLocation.x;
        this.y = zaltarenLocation.y;
        this.yaw = zaltarenLocation.yaw;
        this.level = zaltarenLocation.level;
        this.validTransition = zaltarenLocation.validTransition;
        this.radius = zaltarenLocation.radius;
        this.hasorientation = zaltarenLocation.hasorientation;
        this.yawchange = zaltarenLocation.yawchange;
        this.serverType = zaltarenLocation.serverType;
    }


    /**
     * Checks if this location has a position.
     *
     * @return false if validTransition is 0, 3 or 4, true otherwise.
     */
    public boolean hasPosition() {
        // Codes 0, 3 and 4 mean no position; fromLocation only ever sets 1 or 2.
        switch (validTransition) {
            case 0:
            case 3:
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * Checks if this location is an empty location reported just to ping the server.
     *
     * @return true if this is a blank and empty ZaltarenLocation, false otherwise.
     */
    public boolean isPingLocation() {
        // A ping is a location whose fields are all zero; ping, yawchange and serverType are not
        // checked.
        return this.x == 0.0f && this.y == 0.0f && this.yaw == 0.0f && this.level == 0 && this.validTransition == 0 && this.radius == 0.0f && this.hasorientation == 0;
    }

    /**
     * Checks if this location has non-zero coordinates.
     *
     * @return true if this location has non-zero coordinates, false otherwise.
     */
    public boolean isValidLocation() {
        // Invalid if either coordinate is exactly zero, so a real point on an axis also counts as
        // invalid.
        return !(this.x == 0.0d || this.y == 0.0d);
    }

    /**
     * Reads the extras and fills the specific attributes.
     */
    public void readExtras() {
        // Without extras the fields keep their current values, so writeExtraData must have run
        // first for them to round-trip.
        if (getExtras() != null) {
            this.ping = getExtras().getLong("ping");
            this.x = getExtras().getFloat("x");
            this.y = getExtras().getFloat("y");
            this.yaw = getExtras().getFloat("yaw");
            this.level = getExtras().getInt("level");
            this.validTransition = getExtras().getInt("validTransition");
            this.radius = getExtras().getFloat("radius");
            this.hasorientation = getExtras().getInt("hasorientation");
            this.yawchange = getExtras().getFloat("yawchange");
            // A missing serverType key sets the field to null instead of the ZALTAREN default.
            this.serverType = (ServerBase.ServerDescriptor) getExtras().getSerializable("serverType");
        }
    }

    /**
     * @return the String representation for this object.
     */
    @Override
    public String toString() {
        return "ZaltarenLocation{serverType=" + this.serverType + ", ping=" + this.ping + ", x=" + this.x + ", y=" + this.y + ", yaw=" + this.yaw +
                ", level=" + this.level + ", validTransition=" + this.validTransition + ", radius=" + this.radius + ", hasorientation=" + this.hasorientation + '}';
    }

    /**
     * Writes all the specific attributes on extras.
     * You must call this method if you later want to read them with readExtras()
     */
    public void writeExtraData() {
        Bundle bundle = new Bundle();
        bundle.putLong("ping", this.ping);
        bundle.putFloat("x", this.x);
        bundle.putFloat("y", this.y);
        bundle.putFloat("yaw", this.yaw);
        bundle.putInt("level", this.level);
        bundle.putInt("validTransition", this.validTransition);
        bundle.putFloat("radius", this.radius);
        bundle.putInt("hasorientation", this.hasorientation);
        bundle.putFloat("yawchange", this.yawchange);
        bundle.putSerializable("serverType", this.serverType);
        // Replaces any extras already on the location with this bundle.
        super.setExtras(bundle);
    }

    /**
     * Creates a ZaltarenLocation from a new model Location
     * @param location the location to convert
     * @return the converted location, with its extras written
     */
    public static ZaltarenLocation fromLocation(es.zaltaren.sdk.model.location.Location location) {
        ZaltarenLocation zaltarenLocation = new ZaltarenLocation("ZALTAREN PROVIDER");
        zaltarenLocation.x = (float) location.getCartesianCoordinate().getX();
        zaltarenLocation.y = (float) location.getCartesianCoordinate().getY();
        zaltarenLocation.yaw = (float) location.getCartesianBearing().radians();
        // Throws NumberFormatException when the floor identifier is not an integer string.
        zaltarenLocation.level = Integer.parseInt(location.getFloorIdentifier());

        // HIGH quality maps to 2 and anything else to 1, so a converted location always has a
        // position.
        zaltarenLocation.validTransition = location.getQuality() == es.zaltaren.sdk.model.location.Location.Quality.HIGH? 2: 1;
        zaltarenLocation.radius = location.getAccuracy();
        zaltarenLocation.hasorientation = location.hasCartesianBearing()? 1: 0;
        zaltarenLocation.setTime(location.getTime());

        // Extras are written so the fields survive copying as a plain Location and can be restored
        // with readExtras.
        zaltarenLocation.writeExtraData();

        return zaltarenLocation;
    }
}
