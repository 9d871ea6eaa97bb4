/*
 * Builds the project JSON of a two-floor test building out of small node and link snippets. It
 * parses that JSON with the SDK's own building-details parser, so tests get the same
 * BuildingInfoImpl the SDK would. point places cartesian points on a floor of the parsed building.
 * Other tests reuse node and link to write graphs of their own into the same JSON.
 */
package es.zaltaren.sdk.directions;

import es.zaltaren.sdk.communication.parsers.geofence.BuildingDetailsParsers;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

/**
 * Test data: building "b1" (100 x 100 m) with floors f0 (level 0) and f1 (level 1) and a small
 * path graph as GET api/v1/projects/b1 answers it. Two ways up: stairs 3-5 (tag "stairs") and an
 * elevator 4-6 (tag "elevator"); the stairs way is the shorter.
 * <pre>
 *  f0: 1(0,0) - 2(10,0) - 3(10,10)      f1: 5(12,10) - 7(12,20)
 *               2 - 4(20,0)                 6(20,2) - 7
 * </pre>
 */
public final class TwoFloorBuilding {

    public static final String ID = "b1";

    /**
     * Measured in x, y, the stairs way 1-2-3-5-7 is 10 + 10 + 2 + 10 = 32 m and the elevator way
     * 1-2-4-6-7 is 10 + 10 + 2 + about 19.7 = 41.7 m. Paths come last, so a graph can be swapped
     * by replacing everything from "paths" to the end.
     */
    public static final String PROJECT_JSON = "{\"id\":\"b1\",\"name\":\"Test building\","
            + "\"location\":{\"lat\":42.0,\"lng\":-8.0},\"dimensions\":{\"width\":100,\"length\":100},"
            + "\"rotation\":0,"
            + "\"floors\":[{\"id\":\"f0\",\"project_id\":\"b1\",\"name\":\"Ground\",\"level\":0},"
            + "{\"id\":\"f1\",\"project_id\":\"b1\",\"name\":\"First\",\"level\":1}],"
            + "\"paths\":{\"nodes\":["
            + node(1, "f0", 0, 0) + "," + node(2, "f0", 10, 0) + "," + node(3, "f0", 10, 10) + ","
            + node(4, "f0", 20, 0) + "," + node(5, "f1", 12, 10) + "," + node(6, "f1", 20, 2) + ","
            + node(7, "f1", 12, 20) + "],\"links\":["
            + link(1, 2, "") + "," + link(2, 3, "") + "," + link(2, 4, "") + ","
            + link(3, 5, "\"stairs\"") + "," + link(4, 6, "\"elevator\"") + ","
            + link(5, 7, "") + "," + link(6, 7, "") + "]}}";

    /**
     * Coordinates print as Java doubles, so 10 becomes 10.0.
     */
    static String node(int id, String floor, double x, double y) {
        return "{\"id\":" + id + ",\"floor_id\":\"" + floor + "\",\"x\":" + x + ",\"y\":" + y + "}";
    }

    /**
     * tags is pasted raw into the array, so callers pass quoted JSON strings, or an empty string
     * for no tags.
     */
    static String link(int source, int target, String tags) {
        return "{\"source\":" + source + ",\"target\":" + target + ",\"tags\":[" + tags + "]}";
    }

    /** The building info as the SDK's own parser reads the project JSON. */
    public static BuildingInfoImpl parse() throws Exception {
        return parse(PROJECT_JSON);
    }

    /**
     * Takes any project JSON in the same format, such as the graph-swapped one of the routing
     * test.
     */
    public static BuildingInfoImpl parse(String projectJson) throws Exception {
        return new BuildingDetailsParsers.BuildingDetailsParser().parse(projectJson);
    }

    /** An indoor point of the building; its WGS84 part is converted from x, y. */
    public static Point point(Building building, String floor, double x, double y) {
        return new Point(building, floor, new CartesianCoordinate(x, y));
    }

    private TwoFloorBuilding() {
    }
}
