/*
 * Runs the SDK through one chained sequence: onCreate configures it from the intent extras, and
 * each asynchronous step starts the next only from its success callback, going from the building
 * list to building info, directions and location updates. Every failure goes to fail(), which
 * prints it and marks the run finished, so the chain stops at that step. A caller on another
 * thread can poll progress through getLocationCount() and isExampleFinished().
 */
package es.zaltaren.sdk.examples;

import android.app.Activity;
import android.os.Bundle;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

/**
 * An example app: starts the SDK, lists the buildings of the account, fetches one building's info,
 * asks for a route in it and then follows the user indoors, printing what comes back. The intent
 * extras give the dashboard URL, the account and the building.
 */
public class ExampleActivity extends Activity {

    /**
     * Intent extra keys read in onCreate; a host puts all four, since the first three configure
     * the SDK and the last picks the building.
     */
    public static final String EXTRA_DASHBOARD = "dashboard";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_BUILDING = "building";
    /** How many locations to print before the updates are removed. */
    private static final int LOCATIONS_WANTED = 4;

    /**
     * Written from SDK callbacks and read through the getters, possibly from another thread;
     * volatile makes each write visible to that reader.
     */
    private volatile int locations;
    private volatile boolean finishedExample;

    /**
     * Kept as one field so the instance registered in locate() is the same one onLocationChanged
     * passes to removeUpdates.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            System.out.printf("Location: building %s floor %s x=%.1f y=%.1f lat=%.6f lng=%.6f accuracy %.1f m%n",
                    location.getBuildingIdentifier(), location.getFloorIdentifier(),
                    location.getCartesianCoordinate().getX(), location.getCartesianCoordinate().getY(),
                    location.getCoordinate().getLatitude(), location.getCoordinate().getLongitude(),
                    location.getAccuracy());
            // The pre-increment tests the new count, so removal happens on the fourth location (3
            // becomes 4); a later callback pushes the count past 4 and cannot trigger removal
            // again.
            if (++locations == LOCATIONS_WANTED) {
                ZaltarenSdk.locationManager().removeUpdates(this);
                System.out.println("Location updates removed");
                // Set after removal, so a poller that sees the flag knows updates were already
                // removed.
                finishedExample = true;
            }
        }

        @Override
        public void onStatusChanged(LocationStatus status) {
            System.out.println("Location status: " + status);
        }

        @Override
        public void onError(Error error) {
            fail("location", error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZaltarenSdk.init(this);
        ZaltarenSdk.configuration().setDashboardURL(getIntent().getStringExtra(EXTRA_DASHBOARD));
        ZaltarenSdk.configuration().setUserPass(getIntent().getStringExtra(EXTRA_USER),
                getIntent().getStringExtra(EXTRA_PASSWORD));
        final String buildingId = getIntent().getStringExtra(EXTRA_BUILDING);

        ZaltarenSdk.communicationManager().fetchBuildings(new Handler<Collection<Building>>() {
            @Override
            public void onSuccess(Collection<Building> buildings) {
                for (Building building : buildings) {
                    System.out.println("Building " + building.getIdentifier() + ": " + building.getName());
                }
                // The id comes from the intent, not from the printed list, so it is fetched even
                // if no listed building has it.
                fetchInfo(buildingId);
            }

            @Override
            public void onFailure(Error error) {
                fail("buildings", error);
            }
        });
    }

    /**
     * Fetches one building's info, prints its floors and passes the info to route(); on failure
     * the run ends with no route or locations.
     */
    private void fetchInfo(String buildingId) {
        ZaltarenSdk.communicationManager().fetchBuildingInfo(buildingId, new Handler<BuildingInfo>() {
            @Override
            public void onSuccess(BuildingInfo info) {
                for (Floor floor : info.getFloors()) {
                    System.out.println("Floor " + floor.getIdentifier() + " level " + floor.getLevel());
                }
                route(info);
            }

            @Override
            public void onFailure(Error error) {
                fail("building info", error);
            }
        });
    }

    /** From the first floor's corner to the last floor's far side. */
    private void route(BuildingInfo info) {
        Building building = info.getBuilding();
        Floor first = null;
        Floor last = null;
        // One pass picks the lowest and highest levels, and strict comparisons keep the earliest
        // floor on ties. For example, floors at levels 0 and 1 give first at level 0 and last at
        // level 1, and a single floor becomes both.
        for (Floor floor : info.getFloors()) {
            if (first == null || floor.getLevel() < first.getLevel()) first = floor;
            if (last == null || floor.getLevel() > last.getLevel()) last = floor;
        }
        // From (2,0) on the lowest floor, heading 0 degrees, to (12,20) on the highest floor, both
        // in the building's cartesian frame.
        DirectionsRequest request = new DirectionsRequest.Builder()
                .from(new Point(building, first.getIdentifier(), new CartesianCoordinate(2, 0)), Angle.fromDegrees(0))
                .to(new Point(building, last.getIdentifier(), new CartesianCoordinate(12, 20)))
                .build();
        ZaltarenSdk.directionsManager().requestDirections(request, new Handler<Route>() {
            @Override
            public void onSuccess(Route route) {
                System.out.printf("Route of %.1f m in %d steps:%n", route.getDistance(), route.getSteps().size());
                for (Indication indication : route.getIndications()) {
                    System.out.println("  " + indication.toText(ExampleActivity.this));
                }
                locate(building.getIdentifier());
            }

            @Override
            public void onFailure(Error error) {
                fail("directions", error);
            }
        });
    }

    private void locate(String buildingId) {
        // Updates are limited to one building id and go to locationListener until it removes
        // itself after four locations.
        ZaltarenSdk.locationManager().requestLocationUpdates(new LocationRequest.Builder()
                .buildingIdentifier(buildingId).useForegroundService(false).ignoreWifiThrottling(true)
                .build(), locationListener);
    }

    /**
     * Shared end of every failed step: prints the step name, error code and message, then raises
     * the finished flag so a poller stops waiting; nothing is retried.
     */
    private void fail(String what, Error error) {
        System.out.println("Error in " + what + ": " + error.getCode() + " " + error.getMessage());
        finishedExample = true;
    }

    /** How many locations the example has printed. */
    public int getLocationCount() {
        return locations;
    }

    /** True once the example has printed all it does. */
    public boolean isExampleFinished() {
        return finishedExample;
    }
}
