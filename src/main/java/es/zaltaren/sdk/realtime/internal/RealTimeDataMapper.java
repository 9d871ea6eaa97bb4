/*
 * Turns a parsed real-time response into RealTimeData with one Location per user, kept in response
 * order. Each user's timestamp, floor, coordinates, heading and device id go into a Location
 * builder. A second bearing angle is derived through a CoordinateConverter built from the
 * building's dimensions, center and rotation.
 */
package es.zaltaren.sdk.realtime.internal;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.realtime.RealTimeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class RealTimeDataMapper {

    /**
     * Parses the time as a local date-time with milliseconds, using a fresh formatter on each call
     * so no formatter state is shared. No zone is set, so the device default applies. An
     * unparseable string prints its stack trace and yields 0 instead of throwing, which gives that
     * location a timestamp of 0.
     */
    private static long parseTimestamp(RealTimeUser user) {
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date date = format.parse(user.time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    static RealTimeData toRealTimeData(Building building, RealTimeResponse response) {
        List<Location> locations = new ArrayList<>();
        for (RealTimeUser user : response.users) {
            // The yaw is read as radians.
            Angle angle = Angle.fromRadians(user.yaw);
            // A user with an empty floor id, which RealTimeUser stores when floor_id is absent,
            // gets a point holding only the building and the geographic coordinate. Otherwise the
            // point also carries the floor and the local x/y. The second bearing is the
            // converter's angle for the yaw in degrees plus 90, so a converted 30 degrees gives
            // 120.
            Location.Builder builder = new Location.Builder(
                    parseTimestamp(user),
                    "REALTIME",
                    user.floorId.isEmpty()
                            ? new Point(
                                    building.getIdentifier(),
                                    new Coordinate(user.latitude, user.longitude))
                            : new Point(
                                    building.getIdentifier(),
                                    user.floorId,
                                    new Coordinate(user.latitude, user.longitude),
                                    new CartesianCoordinate(user.x, user.y)),
                    0
            ).cartesianBearing(
                    angle,
                    Angle.fromDegrees(
                            0.0
                                    + new CoordinateConverter(
                                            building.getDimensions(),
                                            building.getCenter(),
                                            building.getRotation()).toAngle(angle).degrees()
                                    + 90.0
                    ));
            locations.add(builder.deviceId(user.deviceId).build());
        }
        return new RealTimeData.Builder().locations(locations).build();
    }

}
