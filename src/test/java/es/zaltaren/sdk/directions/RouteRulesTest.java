/*
 * Checks two routing rules: a route between two floor-0 points leaves floor 0 only when floor
 * changes are not minimised, and indications read as English sentences. The routing test takes the
 * shared two-floor project JSON and replaces its path graph with one whose floor-0 way bends
 * through (50, 50). It then runs a real route calculation and compares the floor of every
 * waypoint.
 */
package es.zaltaren.sdk.directions;

import static es.zaltaren.sdk.directions.TwoFloorBuilding.link;
import static es.zaltaren.sdk.directions.TwoFloorBuilding.node;
import static es.zaltaren.sdk.directions.TwoFloorBuilding.point;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import es.zaltaren.sdk.directions.route.graph.RouteCalculator;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules under the directions job: floor-change minimising (FloorMinimizingRouteFinder) and the
 * indication sentences read from the string and plural resources.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {

    /** f0: 1(0,0) - 2(50,50) - 3(100,0); f1: 4(0,1) - 5(100,1): going up and down again is shorter. */
    private static final String UP_AND_DOWN = TwoFloorBuilding.PROJECT_JSON.replaceAll("\"paths\":.*$",
            "\"paths\":{\"nodes\":[" + node(1, "f0", 0, 0) + "," + node(2, "f0", 50, 50) + ","
                    + node(3, "f0", 100, 0) + "," + node(4, "f1", 0, 1) + "," + node(5, "f1", 100, 1)
                    + "],\"links\":[" + link(1, 2, "") + "," + link(2, 3, "") + "," + link(1, 4, "")
                    + "," + link(4, 5, "") + "," + link(5, 3, "") + "]}}");

    /**
     * Returns the floor of each waypoint of the route from (0, 0) to (100, 0) on f0: the start
     * floor of each step, then the end floor of the last step, so n steps give n + 1 entries. An
     * empty step list would make get(-1) throw. The cast is unchecked because the calculator's
     * result map hands the steps back as an untyped value.
     */
    @SuppressWarnings("unchecked")
    private static List<String> floorsOf(boolean minimizeFloorChanges) throws Exception {
        BuildingInfoImpl info = TwoFloorBuilding.parse(UP_AND_DOWN);
        Building building = info.getBuilding();
        DirectionsRequest request = new DirectionsRequest.Builder()
                .from(point(building, "f0", 0, 0), null).to(point(building, "f0", 100, 0))
                .minimizeFloorChanges(minimizeFloorChanges).build();
        List<RouteStep> steps = (List<RouteStep>) RouteCalculator.create(building, info.directions)
                .calculate(request).get("steps");
        List<String> floors = new ArrayList<>();
        for (RouteStep step : steps) floors.add(step.getFrom().getFloorIdentifier());
        floors.add(steps.get(steps.size() - 1).getTo().getFloorIdentifier());
        return floors;
    }

    @Test
    public void minimizeFloorChangesKeepsTheRouteOnItsFloor() throws Exception {
        // Measured in x, y, the floor-0 way 1-2-3 is about 141.4 m (two legs of 70.7), while the
        // way 1-4-5-3 through f1 is 1 + 100 + 1 = 102 m, so without the rule the three steps go
        // up, across and down.
        assertEquals(List.of("f0", "f1", "f1", "f0"), floorsOf(false));
        // With the rule, the two steps 1-2 and 2-3 stay on f0.
        assertEquals(List.of("f0", "f0", "f0"), floorsOf(true));
    }

    @Test
    public void indicationTextsReadAsSentences() {
        Context context = RuntimeEnvironment.getApplication();
        // A distance of 2.5 reads as 3 metres, and both the floor count and the metres are worded
        // through the plural resources.
        assertEquals("Go down 2 floors and go ahead 3 metres", new Indication.Builder()
                .setInstructionType(Indication.Action.CHANGE_FLOOR).setDistanceToNextLevel(-2)
                .setDistance(2.5).build().toText(context));
        // One metre takes the singular form.
        assertEquals("Turn around and go ahead 1 metre", new Indication(1, Math.PI, 1, 0).toText(context));
        assertEquals("You have arrived at your destination", Indication.END.toText(context));
        assertEquals("Calculating directions", Indication.CALCULATING.toText(context));
    }
}
