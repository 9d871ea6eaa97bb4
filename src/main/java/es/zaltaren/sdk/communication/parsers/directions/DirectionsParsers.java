/*
 * Turns a route graph JSON object into RouteGraphData. DirectionsGraphParser first hands the text
 * under "nodes" to NodesParser, which builds an id-to-RouteNode map. Only then does it hand the
 * text under "links" to LinksParser, which needs that map to turn each link's endpoint ids into
 * directed RouteEdge objects grouped by accessibility. From those edge lists three RouteGraph
 * objects are built over the same node collection, and the node map and the tag-keyed edge map are
 * attached to the result. Nodes must be parsed before links, and links whose endpoints are not in
 * the map are dropped.
 */
package es.zaltaren.sdk.communication.parsers.directions;

import androidx.collection.ArrayMap;

import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.communication.parsers.location.CartesianCoordinateParsers;
import es.zaltaren.sdk.directions.DirectionsModifier;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.routing.graph.RouteEdge;
import es.zaltaren.sdk.model.directions.routing.graph.RouteGraph;
import es.zaltaren.sdk.model.directions.routing.graph.RouteGraphData;
import es.zaltaren.sdk.model.directions.routing.graph.RouteNode;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.v1.RouteGraphs.Link.EdgeDirection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsParsers {
    private final static String TAG = DirectionsParsers.class.getSimpleName();

    public final static class DirectionsGraphParser implements Parser2{
        /**
         * Both values are only passed on to NodesParser, which puts the building identifier into
         * each node's Point and uses the converter to get each node's geographic coordinate.
         */
        private String buildingIdentifier;
        private CoordinateConverter converter;

        public DirectionsGraphParser(String buildingId, CoordinateConverter converter) {
            this.buildingIdentifier = buildingId;
            this.converter = converter;
        }

        @Override
        public final Object parse(String json) throws JSONException {
            return parseGraph(json);
        }

        /**
         * Returns null for null or empty input, and also when the nodes or links text yields no
         * map; a malformed top-level object throws JSONException.
         */
        public RouteGraphData parseGraph(String json) throws JSONException{
            RouteGraphData graphData = null;
            if (json != null && !json.isEmpty()) {
                JSONObject jsonObject = new JSONObject(json);

                NodesParser nodesParser = new NodesParser(buildingIdentifier, converter);
                Map<Integer, RouteNode> nodesById = nodesParser.parseNodes(JsonHelper.getStringOr(jsonObject, "nodes", null));
                if (nodesById == null) return null;

                LinksParser linksParser = new LinksParser(nodesById);
                Map<String, Object> responseMap = linksParser.parseLinks(JsonHelper.getStringOr(jsonObject, "links", null));
                if (responseMap == null) return null;
                // These casts are unchecked. parseLinks stores the Boolean-keyed map under
                // "Boolean" and the option-keyed map under "String", so these keys must stay in
                // step with it.
                Map<Boolean, List<RouteEdge>> routeEdgeListMap = (Map<Boolean, List<RouteEdge>>) responseMap.get("Boolean");
                Map<String, List<RouteEdge>> routeEdgeMapWithTags = (Map<String, List<RouteEdge>>) responseMap.get("String");
                if (routeEdgeListMap == null)return null;

                // After parseLinks, the false list holds the not-accessible edges followed by
                // every accessible edge. So graphNotAccessible spans all edges, while
                // graphAccessible holds only those marked accessible. Example: one accessible
                // two-way link and one not-accessible one-way link give a true list of two edges
                // and a false list of three.
                List<RouteEdge> notAccessibleLinks = routeEdgeListMap.get(false);
                List<RouteEdge> accessibleLinks = routeEdgeListMap.get(true);

                Collection<RouteNode> allNodes = nodesById.values();

                RouteGraph graphNotAccessible = new RouteGraph(notAccessibleLinks, allNodes);
                RouteGraph graphAccessible = new RouteGraph(accessibleLinks, allNodes);

                // Build same-floor link sets
                RouteGraph graphSameFloorNotAccessible = buildLinkSet(notAccessibleLinks, accessibleLinks, allNodes);

                graphData = new RouteGraphData(
                        graphNotAccessible,
                        graphAccessible,
                        graphSameFloorNotAccessible

                );
                // Both maps are assigned straight to the result's fields, so the result shares the
                // map instances built by the parsers.
                graphData.nodesById = nodesById;
                graphData.edgesByKey = routeEdgeMapWithTags;

            }
            return graphData;
        }

        /**
         * Keeps the links that stay on one floor and the floor-changing links whose source node
         * is shared with a same-floor link that is found only in the first list.
         */
        private static RouteGraph buildLinkSet(
                List<RouteEdge> notAccessibleList,
                List<RouteEdge> accessibleList,
                Collection<RouteNode> allNodes) {
            // Holds each edge of the first list that equals no edge of the second, as judged by
            // RouteEdge equals and hashCode. Only edges in this set can back up a floor-changing
            // link in hasEquivalentLink.
            HashSet<RouteEdge> accessibleSet = new HashSet<>(notAccessibleList);
            accessibleSet.removeAll(accessibleList);

            List<RouteEdge> sameFloorNotAccessibleList = new ArrayList<>();
            // Each edge is tested on its own, so the result keeps the list's order and any
            // duplicates that pass the test.
            for (RouteEdge link : notAccessibleList) {
                if (hasEquivalentLink(link, notAccessibleList, accessibleSet)) {
                    sameFloorNotAccessibleList.add(link);
                }
            }
            return new RouteGraph(sameFloorNotAccessibleList, allNodes);
        }


        /**
         * Floor identifiers are compared with equals, so two distinct String instances holding the
         * same identifier count as one floor.
         */
        private static boolean onSameFloor(RouteEdge routeEdge){
            return routeEdge.getSourceNode().getFloorIdentifier().equals(routeEdge.getTargetNode().getFloorIdentifier());
        }

        // A candidate matches when it is neither the same link nor its reverse, stays on one floor,
        // touches the source node of the given link and is in the given set.
        private static boolean hasEquivalentLink(RouteEdge source, List<RouteEdge> fullList, HashSet<RouteEdge> accessibleSet) {
            // Same-floor links pass at once without a scan. Only floor-changing links go through
            // the loop, which costs one pass over the full list per link.
            if(onSameFloor(source)) return true;
            for (RouteEdge candidate : fullList) {
                // The reverse-link test compares nodes by reference. This matches because
                // LinksParser builds both directions of a link from the same RouteNode instances
                // taken from the node map. The endpoint test below compares ids instead.
                if(!source.equals(candidate)
                        && (source.getSourceNode() != candidate.getTargetNode()
                        || source.getTargetNode() != candidate.getSourceNode())
                        && onSameFloor(candidate)){
                    // Example: a floor-changing edge 5→9 matches a same-floor candidate 5→6 or 6→5
                    // from the set, because either end of the candidate may be node 5.
                    if((source.getSourceNode().id == candidate.getSourceNode().id
                            || source.getSourceNode().id == candidate.getTargetNode().id)){
                        if(accessibleSet.contains(candidate))
                            return true;
                    }
                }
            }
            // No same-floor member of the set touches this link's source node, so the
            // floor-changing link is left out.
            return false;
        }

    };

    /**
     * Parse an array of links (node connections).
     */
    public final static class LinksParser implements Parser2 {

        /**
         * Public and mutable. parseLinks looks up each link's source and target ids here, so the
         * map must be filled before parsing.
         */
        public Map<Integer, RouteNode> nodesById;

        public LinksParser(Map<Integer, RouteNode> nodesById) {
            this.nodesById = nodesById;
        }

        @Override
        public final Object parse(String json) throws JSONException {
            return parseLinks(json);
        }

        /**
         * Returns null for null or empty input. Otherwise it returns a map with two entries:
         * "Boolean" for edges keyed by accessibility, and "String" for edges keyed by the legacy
         * accessible and not-accessible option values.
         */
        public Map<String, Object> parseLinks (String json) throws JSONException {
            Map<String, Object> response = null;

            if (json != null && !json.isEmpty()) {
                response = new ArrayMap<>();
                Map<Boolean, List<RouteEdge>> linkMap = new ArrayMap<>();
                linkMap.put(true, new ArrayList<>());
                linkMap.put(false, new ArrayList<>());

                // Both option keys are created up front, so the addAll calls below never meet a
                // missing list.
                Map<String, List<RouteEdge>> linkMap2 = new ArrayMap<>();
                linkMap2.put(DirectionsModifier.LEGACY_OPTIONS.ACCESSIBLE.getValue(),new ArrayList<RouteEdge>());
                linkMap2.put(DirectionsModifier.LEGACY_OPTIONS.NOT_ACCESSIBLE.getValue(), new ArrayList<RouteEdge>());

                JSONArray linksArray = new JSONArray(json);
                for (int i = 0; i < linksArray.length(); i++) {
                    try {
                        JSONObject jsonObject = linksArray.getJSONObject(i);
                        // A link with no accessible field counts as accessible.
                        boolean accessible = jsonObject.optBoolean("accessible", true);
                        List<RouteEdge> links = linkMap.get(accessible);

                        // A missing source or target id becomes -1, and a failed lookup gives
                        // null. Links that point to unknown or skipped nodes are therefore dropped
                        // at the next check.
                        RouteNode source = nodesById.get(jsonObject.optInt("source", -1));
                        RouteNode target = nodesById.get(jsonObject.optInt("target", -1));

                        if (source == null || target == null) continue;

                        // Each link gets its own tag list: its JSON tags in order, followed by one
                        // accessibility option value. When the link runs both ways, the two edges
                        // share this same list instance.
                        List<String> tag = new ArrayList<>();

                        JSONArray allTags = jsonObject.optJSONArray("tags");
                        if(allTags != null){
                            for(int j = 0; j < allTags.length(); j++){
                                tag.add(allTags.getString(j));
                            }
                        }
                        tag.add(accessible ? DirectionsModifier.LEGACY_OPTIONS.ACCESSIBLE.getValue() : DirectionsModifier.LEGACY_OPTIONS.NOT_ACCESSIBLE.getValue());

                        // origin defaults to BOTH and is upper-cased before valueOf, so "source"
                        // and "Source" both work. A value that names no constant makes valueOf
                        // throw IllegalArgumentException, which the JSONException handler below
                        // does not catch.
                        EdgeDirection dir = EdgeDirection.valueOf(JsonHelper.getStringOr(jsonObject, "origin", EdgeDirection.BOTH.toString()).toUpperCase());
                        // Example: a two-way link between nodes 3 and 7 adds 3→7 and 7→3. SOURCE
                        // adds only 3→7, and TARGET adds only 7→3. Any other direction constant
                        // adds nothing.
                        if (EdgeDirection.BOTH.equals(dir)) {
                            links.add(new RouteEdge(source, target, accessible, tag));
                            links.add(new RouteEdge(target, source, accessible, tag));

                        } else if (EdgeDirection.SOURCE.equals(dir)) {
                            links.add(new RouteEdge(source, target, accessible, tag));
                        } else if (EdgeDirection.TARGET.equals(dir)) {
                            links.add(new RouteEdge(target, source, accessible, tag));
                        }
                    } catch (JSONException e) {
                        linksArray.getString(i);
                    }
                }
                // Group the edges by the accessibility option carried in their tags
                linkMap2.get(DirectionsModifier.LEGACY_OPTIONS.ACCESSIBLE.getValue()).addAll(linkMap.get(true));
                linkMap2.get(DirectionsModifier.LEGACY_OPTIONS.NOT_ACCESSIBLE.getValue()).addAll(linkMap.get(false));
                // The not-accessible list also holds every accessible link
                linkMap.get(false).addAll(linkMap.get(true));
                // These literal keys are the ones parseGraph reads back.
                response.put("Boolean", linkMap);
                response.put("String", linkMap2);
            }


            return response;
        }
    }

    /**
     * Parse an array of nodes from which all the possible directions will be calculated.
     */
    public final static class NodesParser implements Parser2 {

        /**
         * Package-private. The identifier goes into each node's Point, and the converter maps each
         * node's Cartesian coordinate to a geographic one.
         */
        String buildingIdentifier;
        CoordinateConverter converter;

        public NodesParser(String buildingId, CoordinateConverter converter) {
            this.buildingIdentifier = buildingId;
            this.converter = converter;
        }

        @Override
        public final Object parse(String json) throws JSONException {
            return parseNodes(json);
        }

        /**
         * Parse an array of nodes from which all the possible directions will be calculated.
         * Nodes without a floor identifier are skipped.
         */
        public Map<Integer, RouteNode> parseNodes(String json) throws JSONException {
            // Null or empty text gives null rather than an empty map, which in turn makes
            // parseGraph return null.
            Map<Integer, RouteNode> nodesById = null;
            if (json != null && !json.isEmpty()) {
                nodesById = new ArrayMap<>();
                JSONArray nodesArray = new JSONArray(json);

                for (int i = 0; i < nodesArray.length(); i++) {
                    try {
                        JSONObject jsonObject = nodesArray.getJSONObject(i);
                        // An entry without an integer id throws here and never reaches the map.
                        int id = jsonObject.getInt("id");
                        String floorId = JsonHelper.getStringOr(jsonObject, "floor_id", null);
                        if (floorId != null) {
                            // The coordinate is read from the node object's own x and y fields,
                            // each 0 when absent, and the converter is then applied to it.
                            CartesianCoordinate coordinate = CartesianCoordinateParsers.CartesianCoordinateParser.parseCartesianCoordinate(jsonObject.toString());
                            Point point = new Point(
                                    buildingIdentifier,
                                    floorId,
                                    coordinate == null ? null : converter.toCoordinate(coordinate),
                                    coordinate
                            );

                            // A repeated id replaces the earlier node, so the last entry with that
                            // id wins.
                            nodesById.put(id, new RouteNode(id, point));
                        }
                    } catch (JSONException e) {
                        nodesArray.getString(i);
                    }
                }
            }
            return nodesById;
        }
    }
}
