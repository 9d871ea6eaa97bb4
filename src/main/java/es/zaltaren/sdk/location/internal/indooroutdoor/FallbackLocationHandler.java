/*
 * Turns a fetched BuildingInfo into an approximate location for the LocationTracker: a point at
 * the centre of the building's cartesian frame on the ground floor, with a radius that covers the
 * building. The tracker's lastLocation is written only while it is still null, and a failed fetch
 * changes nothing.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FallbackLocationHandler implements Handler {
    final LocationTracker tracker;

    FallbackLocationHandler(LocationTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Prefers the floor at level 0, else falls back to the first floor; an empty list throws.
     */
    private static Floor findGroundFloor(List<Floor> floors) {
        // A raw Iterator with a cast; with several floors at level 0, the first in list order is
        // taken.
        Iterator iterator = floors.iterator();
        while (iterator.hasNext()){
            Floor floor = (Floor) iterator.next();
            if (floor.getLevel() == 0) {
                return floor;
            }
        }

        return floors.get(0);
    }

    private synchronized void buildLocation(Building building, Floor floor) {
        Dimensions dimensions = building.getDimensions();
        // Radius covers the building: half its larger side, e.g. 80 by 40 gives 40.
        float radius = ((float) Math.max(dimensions.getWidth(), dimensions.getHeight())) / 2;
        // The point is placed at the centre of the building's cartesian frame.
        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(dimensions.getWidth() / 2, dimensions.getHeight() / 2);
        // The building's centre coordinate, the ground floor and the cartesian centre go into one
        // Point, with provider ZALTAREN_PROVIDER, the current time and the SDK device id as text.
        tracker.lastLocation = new Location.Builder(System.currentTimeMillis(), "ZALTAREN_PROVIDER", new Point(building.getIdentifier(), floor.getIdentifier(), building.getCenter(), cartesianCoordinate), radius).deviceId(String.valueOf(ZaltarenSdk.getDeviceID())).build();
    }

    @Override
    public final void onFailure(Error error) {
        // A failed fetch leaves the last location unset
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast without a check; any other type throws ClassCastException here.
        BuildingInfo buildingInfo = (BuildingInfo) result;
        // A location that arrived while the fetch was pending takes precedence over the built one.
        if (tracker.lastLocation != null) {
            return;
        }
        // The floors are copied into a new ArrayList, so findGroundFloor reads a List whatever
        // collection getFloors returns.
        Floor groundFloor = findGroundFloor(new ArrayList<>(buildingInfo.getFloors()));
        Building building = buildingInfo.getBuilding();
        buildLocation(building, groundFloor);
    }
}
