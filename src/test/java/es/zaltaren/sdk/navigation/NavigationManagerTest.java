/*
 * Drives ZaltarenSdk.navigationManager() along a real route. setUp starts SdkWithDashboard, parses
 * TwoFloorBuilding, asks the directions code for a route from (2, 0) on f0 to (12, 20) on f1, and
 * starts navigation with a 2 m goal threshold and a 5 m off-route threshold. Tests push locations
 * through feed(), and the listener records each callback as a name in order. tearDown stops
 * navigation before it stops the SDK.
 */
package es.zaltaren.sdk.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsManagerTest;
import es.zaltaren.sdk.directions.SdkWithDashboard;
import es.zaltaren.sdk.directions.TwoFloorBuilding;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation through ZaltarenSdk.navigationManager() along the two-floor route the directions
 * manager computes from the dashboard stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {

    private SdkWithDashboard sdk;
    private Building building;
    private final List<String> events = new ArrayList<>();
    private final List<NavigationProgress> progresses = new ArrayList<>();

    /**
     * Events are kept in arrival order so a test can compare the whole sequence at once. Progress
     * objects are kept apart so distances can be checked.
     */
    private final NavigationListener listener = new NavigationListener() {
        @Override public void onDestinationReached() { events.add("reached"); }
        @Override public void onProgress(NavigationProgress progress) {
            events.add("progress");
            progresses.add(progress);
        }
        @Override public void onUserOutsideRoute() { events.add("outside"); }
    };

    @Before
    public void setUp() throws Exception {
        sdk = new SdkWithDashboard();
        building = TwoFloorBuilding.parse().getBuilding();
        // request() returns an Object, which is cast to Route. The first argument is passed as
        // null.
        Route route = (Route) DirectionsManagerTest.request(null,
                TwoFloorBuilding.point(building, "f0", 2, 0), TwoFloorBuilding.point(building, "f1", 12, 20));
        // Locations within 2 m of the goal count as arrival, and locations more than 5 m from the
        // route count as outside it.
        ZaltarenSdk.navigationManager().requestNavigationUpdates(new NavigationRequest.Builder()
                .route(route).distanceToGoalThreshold(2).outsideRouteThreshold(5).build(), listener);
    }

    @After
    public void tearDown() {
        ZaltarenSdk.navigationManager().removeUpdates();
        sdk.stop();
    }

    /**
     * Returns updateWithLocation's result, which the test expects to be false once navigation has
     * stopped. Each location has the current time and 1 m accuracy.
     */
    private boolean feed(String floor, double x, double y) {
        return ZaltarenSdk.navigationManager().updateWithLocation(new Location.Builder(
                System.currentTimeMillis(), "TEST", TwoFloorBuilding.point(building, floor, x, y), 1f).build());
    }

    @Test
    public void locationsAlongTheRouteReportProgressThenDestination() {
        NavigationManager manager = ZaltarenSdk.navigationManager();
        assertTrue(manager.isRunning());
        feed("f0", 5, 0.5);
        feed("f0", 10, 6);
        feed("f1", 12, 15);
        // (12, 19.5) is 0.5 m from the goal at (12, 20), inside the 2 m threshold, so it gives
        // "reached" and not another progress.
        feed("f1", 12, 19.5);

        assertEquals(List.of("progress", "progress", "progress", "reached"), events);
        // 27 m is the distance still left along the route from the first location.
        assertEquals(27.0, progresses.get(0).getDistanceToGoal(), 1e-6);
        // From (12, 15) to the goal at (12, 20) on f1 is a straight 5 m.
        assertEquals(5.0, progresses.get(2).getDistanceToGoal(), 1e-6);
        assertEquals("f0", progresses.get(0).getClosestLocationInRoute().getFloorIdentifier());

        // removeUpdates returns true because a navigation was running.
        assertTrue(manager.removeUpdates());
        assertFalse(manager.isRunning());
        // The same arrival point fed after removal is refused.
        assertFalse(feed("f1", 12, 19.5));
    }

    @Test
    public void farOffLocationIsOutsideRoute() {
        // (60, 60) is far beyond the 5 m off-route threshold, so the only callback is "outside"
        // with no progress.
        feed("f0", 60, 60);
        assertEquals(List.of("outside"), events);
    }
}
