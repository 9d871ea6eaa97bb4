/*
 * Requests routes through the directions manager on a two-floor building, then checks the steps,
 * distance, indication texts, tag avoidance, parcel round trip and error codes. Each test gets a
 * fresh SdkWithDashboard in setUp and stops it in tearDown, and it parses the building from
 * TwoFloorBuilding so points can be placed on its floors. request builds a DirectionsRequest and
 * registers a Handler that stores either the Route or the Error in one AtomicReference, then
 * blocks in SdkWithDashboard.await until that reference is set. Callers cast the returned Object
 * to whichever result they expect.
 */
package es.zaltaren.sdk.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.utils.Handler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Directions through ZaltarenSdk.directionsManager() against the dashboard stand-in: building info
 * fetched by MapApi, route by RouteCalculator, indications by IndicationGenerator.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectionsManagerTest {

    private SdkWithDashboard sdk;
    private Building building;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkWithDashboard();
        building = TwoFloorBuilding.parse().getBuilding();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    /** Requests a route from (2,0) on f0 to node 7 on f1 and waits for the answer. */
    public static Object request(DirectionsOptions options, Point from, Point to) throws Exception {
        // The start bearing is 0 radians. Options are set only when given, so a null leaves the
        // builder's defaults.
        DirectionsRequest.Builder builder = new DirectionsRequest.Builder()
                .from(from, Angle.fromRadians(0)).to(to);
        if (options != null) builder.options(options);
        return request(builder.build());
    }

    static Object request(DirectionsRequest request) throws Exception {
        // Success and failure write the same reference, and the caller tells them apart by
        // casting.
        final AtomicReference<Object> result = new AtomicReference<>();
        ZaltarenSdk.directionsManager().requestDirections(request, new Handler<Route>() {
            @Override public void onSuccess(Route route) { result.set(route); }
            @Override public void onFailure(Error error) { result.set(error); }
        });
        return SdkWithDashboard.await(result);
    }

    static List<String> texts(Route route) {
        // toText needs a Context, and the Robolectric application provides one.
        Context context = RuntimeEnvironment.getApplication();
        List<String> texts = new ArrayList<>();
        for (Indication indication : route.getIndications()) texts.add(indication.toText(context));
        return texts;
    }

    private Object routeUp(DirectionsOptions options) throws Exception {
        // From (2, 0) on f0 to (12, 20) on f1, the climb that the first two tests share.
        return request(options, TwoFloorBuilding.point(building, "f0", 2, 0),
                TwoFloorBuilding.point(building, "f1", 12, 20));
    }

    @Test
    public void routeAcrossTwoFloorsHasStepsAndIndicationTexts() throws Exception {
        Route route = (Route) routeUp(null);

        assertEquals(4, route.getSteps().size());
        // Step 2 is the floor change, tagged stairs, between two steps on f0 and one on f1. The
        // four texts below follow the same order.
        RouteStep up = route.getSteps().get(2);
        assertEquals("f0", up.getFrom().getFloorIdentifier());
        assertEquals("f1", up.getTo().getFloorIdentifier());
        assertTrue(up.getTags().contains("stairs"));
        assertEquals(30.0, route.getDistance(), 1e-6);
        assertEquals(List.of("Go straight ahead 8 metres", "Turn left and go ahead 10 metres",
                "Go up to floor 1", "Go straight ahead 10 metres"), texts(route));
    }

    @Test
    public void avoidedTagTakesTheOtherWayUp() throws Exception {
        DirectionsModifier avoidStairs = new DirectionsModifier.Builder()
                .action(DirectionsModifier.Actions.AVOID)
                .tags(new ArrayList<>(Collections.singletonList(
                        new TagModifier.Builder().tag("stairs").build())))
                .build();
        // AVOID applied to the stairs tag, passed in as the avoid modifier.
        Route route = (Route) routeUp(new DirectionsOptions.Builder().avoidModifier(avoidStairs).build());

        boolean elevator = false;
        for (RouteStep step : route.getSteps()) {
            assertTrue(!step.getTags().contains("stairs"));
            elevator |= step.getTags().contains("elevator");
        }
        // The route still reaches f1 through a step tagged elevator, and no restriction is
        // reported.
        assertTrue(elevator);
        assertTrue(route.getRestrictions().isEmpty());

        // The route handed on in a Parcel, as between screens, still asks to avoid the stairs.
        Parcel parcel = Parcel.obtain();
        route.writeToParcel(parcel, 0);
        // The read position is reset to the start so that createFromParcel reads what was just
        // written.
        parcel.setDataPosition(0);
        // getRequest on the unparcelled route gives back the request, avoid modifier included, and
        // it is sent again.
        Route again = (Route) request(Route.CREATOR.createFromParcel(parcel).getRequest());
        for (RouteStep step : again.getSteps()) {
            assertTrue(!step.getTags().contains("stairs"));
        }
    }

    @Test
    public void invalidPointsGetTheirErrorCodes() throws Exception {
        // Built with only a coordinate, so the point has no floor. The request is rejected as
        // invalid.
        Point outdoor = new Point(TwoFloorBuilding.ID, building.getCenter());
        Error invalid = (Error) request(null, outdoor, TwoFloorBuilding.point(building, "f1", 12, 20));
        assertEquals(DirectionsManager.Code.INVALID_REQUEST, invalid.getCode());

        // There is no floor f9 in the building, so no graph joins the two points.
        Error noGraph = (Error) request(null, TwoFloorBuilding.point(building, "f9", 2, 0),
                TwoFloorBuilding.point(building, "f1", 12, 20));
        assertEquals(DirectionsManager.Code.GRAPH_BETWEEN_TWO_POINTS_NOT_FOUND, noGraph.getCode());
    }

    @Test
    public void buildingWithoutPathsAndUnknownBuildingFail() throws Exception {
        // b2 copies the project JSON with its id changed. The regex cuts everything from ,"paths":
        // to the closing }} at the end of the text, which leaves b2 without paths.
        sdk.write("projects/b2.json", TwoFloorBuilding.PROJECT_JSON
                .replace("\"b1\"", "\"b2\"").replaceAll(",\"paths\":.*\\}\\}$", "}"));
        Error noGraph = (Error) request(null, at("b2", "f0", 2, 0), at("b2", "f1", 12, 20));
        assertEquals(DirectionsManager.Code.GRAPH_NOT_FOUND, noGraph.getCode());

        // Nothing is written for b3, so fetching its building fails.
        Error unknown = (Error) request(null, at("b3", "f0", 2, 0), at("b3", "f0", 5, 0));
        assertEquals(DirectionsManager.Code.BUILDING_REQUEST_FAILED, unknown.getCode());
    }

    /**
     * Places a point on any building and floor, borrowing the test building's center as its
     * coordinate.
     */
    private Point at(String buildingId, String floor, double x, double y) {
        return new Point(buildingId, floor, building.getCenter(), new CartesianCoordinate(x, y));
    }
}
