/*
 * Turns waypoint and link lists into two weighted directed graphs keyed by integer node id, for
 * route searching. Both builders share GraphBuilder's constructor, which indexes waypoints by id
 * and then walks the links. The filtered builder keeps only links marked bidirectional, and the
 * full one keeps all of them. Links between floors become one fixed-cost edge. Same-floor links
 * get a direct edge plus a chain of intermediate waypoints about 1.5 units apart, and those
 * waypoints join the node index as they are created.
 */
package es.zaltaren.sdk.v1;

import android.util.SparseArray;

import es.usc.citius.hipster.graph.HashBasedHipsterDirectedGraph;

import java.util.ArrayList;

/**
 * Constructs and keeps graphs for making routes with.
 */
@Deprecated
public class RouteGraphs {

    private static final String TAG = RouteGraphs.class.getSimpleName();

    /**
     * Built from empty lists, so both of its graphs have no vertices or edges.
     */
    public static final RouteGraphs EMPTY = new RouteGraphs(new ArrayList<Waypoint>(), new ArrayList<Link>());

    private final FilteredGraphBuilder directedGraph;
    private final FullGraphBuilder undirectedGraph;

    @Deprecated
    private RouteGraphs(ArrayList<Waypoint> waypoints, ArrayList<Link> links){
        this.directedGraph = new FilteredGraphBuilder(waypoints, links);
        this.undirectedGraph = new FullGraphBuilder(waypoints, links);
    }

    @Deprecated
    public static final class Waypoint{

        protected int nodeId;
        protected int floor;
        protected Point2f position;

        protected Waypoint(int nodeId, float x, float y, int floor){
            this.nodeId = nodeId;
            this.floor = floor;
            this.position = new Point2f(x, y);
        }
    }

    public static final class Link{
        protected int fromId;
        protected int toId;
        protected EdgeDirection direction;
        protected boolean bidirectional;

        public enum EdgeDirection {
            SOURCE, TARGET, BOTH
        }
    }


    /**
     * Indexing must run before edge building, because each link endpoint is looked up in nodes.
     */
    @Deprecated
    public abstract static class GraphBuilder{

        protected final SparseArray<Waypoint> nodes;
        protected final HashBasedHipsterDirectedGraph<Integer, Float> graph;

        protected GraphBuilder(boolean filtered, ArrayList<Waypoint> waypoints, ArrayList<Link> links){
            this.graph = new HashBasedHipsterDirectedGraph<>();
            this.nodes = new SparseArray<>();
            indexNodes(waypoints);
            buildEdges(links, filtered);
        }

        /**
         * Direction is read against the argument order: SOURCE connects only source to target,
         * TARGET only target to source, and BOTH adds one edge each way with the same weight.
         */
        private void addEdge(int sourceId, int targetId, float weight, Link.EdgeDirection edgeDirection) {
            switch (edgeDirection){
                case BOTH:
                    graph.connect(sourceId, targetId, weight);
                    graph.connect(targetId, sourceId, weight);
                    break;
                case SOURCE:
                    graph.connect(sourceId, targetId, weight);
                    break;
                case TARGET:
                    graph.connect(targetId, sourceId, weight);
                    break;
            }
        }

        private void indexNodes(ArrayList<Waypoint> waypoints){
            for (Waypoint node:waypoints) {
                nodes.put(node.nodeId, node);
            }
        }

        private void buildEdges(ArrayList<Link> links, boolean filtered) {
            for(Link link: links){
                if (filtered && !link.bidirectional) continue;
                int i = link.fromId;
                int j = link.toId;
                Link.EdgeDirection direction = link.direction;
                Waypoint sourceNode = nodes.get(i);
                Waypoint targetNode = nodes.get(j);
                // Links naming an id that is not among the waypoints are dropped, since
                // SparseArray.get returns null for an absent key.
                if (sourceNode == null || targetNode == null) {
                    continue;
                }
                if (sourceNode.floor != targetNode.floor) {
                    graph.add(i, j);
                    addEdge(i, j, 5f, direction); //Cost="5" to take the stairs/elevator/...
                } else {
                    float diffX = (float) sourceNode.position.x - (float) targetNode.position.x;
                    float diffY = (float) sourceNode.position.y - (float) targetNode.position.y;
                    float euclidean = (float) (Math.sqrt(diffX * diffX + diffY * diffY));
                    // Number of steps: a length of 4.0 gives ceil(4 / 1.5) = 3 steps of 4/3 each.
                    float amount = (float) (Math.ceil((euclidean / 1.5)));
                    float incrementX = diffX / amount;
                    float incrementY = diffY / amount;
                    float incrementEuclidean = euclidean / amount;
                    int current = i;
                    graph.add(i, j);
                    // At 0.99 of the straight-line length, the direct edge costs less than the
                    // chain of step edges, whose total is at least the full length.
                    addEdge(i, j, 0.99f * euclidean, direction);
                    // A length of 1.5 or less, including zero for coincident points, gives one
                    // step or none, so only the direct edge is added.
                    if(amount > 1){
                        for (float k = 1; k <= amount; k++) {
                            int in = 5000 + nodes.size(); // intermediate node id taken from the current node count
                            // The differences are source minus target, so subtracting k increments
                            // walks from the source toward the target. In the 4.0 example, k = 1,
                            // 2 and 3 land at 4/3, 8/3 and 4 along the way, so the last
                            // intermediate sits at the target's coordinates.
                            Waypoint inter = new Waypoint(
                                            in,
                                            (float) sourceNode.position.x - (k * incrementX),
                                            (float) sourceNode.position.y - (k * incrementY),
                                            sourceNode.floor);
                            // Registering the intermediate raises nodes.size() by one, so the next
                            // intermediate gets the next id.
                            nodes.put(in, inter);
                            graph.add(current, in);
                            addEdge(current, in, incrementEuclidean, direction);
                            current = in;
                        }
                        // Closes the chain by joining the last intermediate node to the real
                        // target.
                        addEdge(current, j, incrementEuclidean, direction);
                    }
                }
            }
        }

    }

    @Deprecated
    public static final class FilteredGraphBuilder extends GraphBuilder{
        protected FilteredGraphBuilder(ArrayList<Waypoint> waypoints, ArrayList<Link> links) {
            super(true, waypoints, links);
        }
    }

    @Deprecated
    public static final class FullGraphBuilder extends GraphBuilder{
        protected FullGraphBuilder(ArrayList<Waypoint> waypoints, ArrayList<Link> links) {
            super(false, waypoints, links);
        }
    }
}
