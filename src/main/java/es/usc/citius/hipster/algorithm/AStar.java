package es.usc.citius.hipster.algorithm;

import es.usc.citius.hipster.algorithm.Algorithm;
import es.usc.citius.hipster.model.HeuristicNode;
import es.usc.citius.hipster.model.function.NodeExpander;

import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * A* is an heuristic algorithm, meaning that it uses an admissible and consistent heuristic function
 * to guide its search through the search space, in order to find an optimal path for the problem.
 *
 * @param <A> Type for the action component of the edge
 * @param <S> Type for the state component of the edge
 * @param <C> Type for the cost component of the edge
 * @param <N> Type of the heuristic search node
 */
public class AStar<A, S, C extends Comparable<C>, N extends HeuristicNode<A, S, C, N>> extends Algorithm<A, S, N> {

    protected final N initialNode;
    protected final NodeExpander<A, S, N> expander;

    /**
     * Main constructor.
     *
     * @param node     Initial state of the problem.
     * @param expander Node expander for the graph implicitly modelled by the Hipster path-finding algorithm.
     */
    public AStar(final N node, NodeExpander<A, S, N> expander) {
        this.initialNode = node;
        this.expander = expander;
    }

    @Override
    public Iterator iterator() {
        return new Iterator();
    }

    public class Iterator implements java.util.Iterator<N> {

        /**
         * open holds the best unexpanded node per state; the queue may also hold stale entries for
         * those states.
         */
        protected Map<S, N> open = new HashMap<>();
        protected Map<S, N> closed = new HashMap<>();
        protected Queue<N> queue;

        protected Iterator() {
            // No comparator is given, so N's natural ordering decides which node is polled first.
            queue = new PriorityQueue<N>();
            queue.add(AStar.this.initialNode);
            open.put(AStar.this.initialNode.state(), AStar.this.initialNode);
        }

        @Override
        public boolean hasNext() {
            // Checked against open rather than the queue, because stale queue entries do not count
            // as pending work.
            return !open.values().isEmpty();
        }

        protected N takePromising() {
            N n = queue.poll();
            // Skips entries whose state was already expanded; each open.put is paired with a
            // queue.add, so the poll does not run dry while open is non-empty.
            while (!open.containsKey(n.state())) {
                n = queue.poll();
            }
            return n;
        }

        @Override
        public N next() {
            N n = takePromising();
            S state = n.state();
            // Removed before expansion, so a neighbour with the same state is compared only
            // against closed.
            open.remove(state);

            // Queue each neighbour whose score improves on the open and closed entries for its state
            for (N neighbor : expander.expand(n)) {
                N openNeighbor = open.get(neighbor.state());

                // compareTo > 0 means the existing node is strictly worse; on equal scores the
                // existing node is kept.
                if(openNeighbor == null || openNeighbor.getScore().compareTo(neighbor.getScore()) > 0) {
                    // A better node replaces the one in `open`; its stale queue entry
                    // is skipped later by takePromising()
                    N closedNeighbor = closed.get(neighbor.state());

                    // A closed state is reopened only by a strictly better score; its closed entry
                    // stays until it is expanded again.
                    if(closedNeighbor == null || closedNeighbor.getScore().compareTo(neighbor.getScore()) > 0) {
                        open.put(neighbor.state(), neighbor);
                        queue.add(neighbor);
                    }
                }
            }

            // Overwrites any earlier closed node for this state with the one just expanded.
            closed.put(state, n);
            return n;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        public Map<S, N> getOpen() {
            return open;
        }

        public void setOpen(Map<S, N> open) {
            this.open = open;
        }

        public Map<S, N> getClosed() {
            return closed;
        }

        public void setClosed(Map<S, N> closed) {
            this.closed = closed;
        }

        public Queue<N> getQueue() {
            return queue;
        }

        public void setQueue(Queue<N> queue) {
            this.queue = queue;
        }
    }


}
