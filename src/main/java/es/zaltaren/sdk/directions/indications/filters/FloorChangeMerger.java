/*
 * Merges runs of consecutive floor-change indications into one. The list is walked once, looking
 * one entry ahead. While the current and next indications are both CHANGE_FLOOR and do not reverse
 * vertical direction, the current one is folded into an Accumulator and dropped. The last
 * indication of the run takes the accumulated totals and is emitted. Indications of other types
 * pass through unchanged, and merged ones are changed in place through their setters.
 */
package es.zaltaren.sdk.directions.indications.filters;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.ArrayList;
import java.util.List;

public final class FloorChangeMerger implements IndicationFilter {

    // Package protected access.
    final class Accumulator {

        int distance = 0;
        int distanceToNextLevel = 0;
        /**
         * -1 marks that nothing has been accumulated yet, so only the first indication of a run
         * sets the origin step.
         */
        int stepIdxOrigin = -1;

        public final void accumulate(Indication indication) {
            // The cast truncates the running sum to an int on every add. For example, 2.7 plus 1.6
            // gives 4, not 4.3.
            distance = (int) (distance + indication.getDistance());
            distanceToNextLevel += indication.getDistanceToNextLevel();
            if (stepIdxOrigin == -1) {
                stepIdxOrigin = indication.getStepIdxOrigin();
            }
        }

    }

    /**
     * Joins successive floor change indications (including the redundant ones)
     *
     * @param orig original list of indications
     * @return List with any succesive floor changes joined.
     */
    @Override
    public final List<Indication> filter(List<Indication> orig) {

        List<Indication> merged = new ArrayList<>();
        Accumulator accumulator = new Accumulator();

        for (int i = 0; i < orig.size(); i++) {
            Indication curr = orig.get(i);

            boolean accumulateCurr = false;

            // The last element never has a next one, so it is never held back and any open run is
            // always flushed.
            if (i + 1 < orig.size()) {
                Indication next = orig.get(i + 1);
                // A zero level delta never counts as a reversal. Deltas of +1 then -1 split the
                // run, while +1 then +1 merge into a delta of 2.
                boolean directionChange =
                        (curr.getDistanceToNextLevel() > 0 && next.getDistanceToNextLevel() < 0)
                                || (curr.getDistanceToNextLevel() < 0
                                && next.getDistanceToNextLevel() > 0);

                accumulateCurr =
                        curr.getIndicationType() == Indication.Action.CHANGE_FLOOR
                                && next.getIndicationType() == Indication.Action.CHANGE_FLOOR &&
                                !directionChange;

            }

            if (accumulateCurr) {
                accumulator.accumulate(curr);
            } else {
                // A lone floor change also goes through the accumulator, so its distance is
                // truncated to an int as well.
                if (curr.getIndicationType() == Indication.Action.CHANGE_FLOOR) {
                    accumulator.accumulate(curr);
                    curr.setDistance(accumulator.distance);
                    curr.setDistanceToNextLevel(accumulator.distanceToNextLevel);
                    curr.setStepIdxOrigin(accumulator.stepIdxOrigin);
                    // A fresh accumulator keeps the next run from inheriting this run's totals.
                    accumulator = new Accumulator();
                }
                merged.add(curr);
            }
        }
        return merged;
    }
}
