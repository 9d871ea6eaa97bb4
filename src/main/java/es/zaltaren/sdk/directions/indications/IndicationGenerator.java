package es.zaltaren.sdk.directions.indications;

import androidx.collection.ArrayMap;

import es.zaltaren.sdk.directions.indications.filters.FloorChangeMerger;
import es.zaltaren.sdk.directions.indications.filters.IndicationChunker;
import es.zaltaren.sdk.directions.indications.filters.IndicationFilter;
import es.zaltaren.sdk.directions.indications.filters.IndicationFilterChain;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.utils.helpers.GeometryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IndicationGenerator {

    private static final String TAG = IndicationGenerator.class.getSimpleName();

    private final IndicationFactory indicationFactory;
    private final IndicationFilterChain indicationFilter;

    public IndicationGenerator() {
        indicationFactory = new IndicationFactory();
        indicationFilter = new IndicationFilterChain(
                Arrays.<IndicationFilter>asList(
                        new IndicationChunker(),
                        new FloorChangeMerger()
                )
        );
    }

    /**
     * @param floors the list of floors of a building
     * @return Mapping(floorIdentifier, floorLevel) with the same info as the list.
     * In case of null list, returns an empty Map.
     * NOTE: This Map does not guarantee any order.
     * @throws NullPointerException if any floor is null or it has nullfields.
     */
    public static Map<String, Integer> mapFloorLevels(Collection<Floor> floors) {
        // A null floor list gives an immutable empty map, so callers must not write to the result.
        if (floors == null) {
            return Collections.emptyMap();
        } else {
            Map<String, Integer> map = new ArrayMap<String, Integer>(floors.size());
            for (Floor floor : floors) {
                map.put(floor.getIdentifier(), floor.getLevel());
            }
            return map;
        }
    }

    /**
     * @param steps      All the remaining steps fow which indications should be generated.
     * @param floorLevel Mapping from floorIdentifier to floorLevel, used to detect floor change
     *                   indications.
     * @param user_angle user orientation used for the first indication; may be null.
     * @return List with the indications you get at {@code steps.get(0).getFrom()} and at every
     * tip of each RouteStep in {@code steps}.
     */
    public final List<Indication> generateIndications(List<RouteStep> steps,
                                                      Map<String, Integer> floorLevel,
                                                      Angle user_angle) {

        // A null level map or no steps gives no indications. A null steps list is not guarded and
        // throws.
        if (floorLevel == null || steps.isEmpty()) {
            return Collections.emptyList();
        } else {

            List<Indication> allIndications = new ArrayList<>();

            // initial location indication
            allIndications.add(IndicationFactory.create(user_angle != null ? GeometryUtils.relativeAngle(
                            user_angle.radiansMinusPiPi(),
                            steps.get(0).getFrom().getCartesianCoordinate(),
                            steps.get(0).getTo().getCartesianCoordinate()) : 0,
                    steps.get(0),
                    floorLevel));

            // steps indications
            for (int i = 1; i < steps.size(); i++) {

                RouteStep prev = steps.get(i - 1);
                RouteStep curr = steps.get(i);

                // A turn angle after a floor-change step means nothing, since the two segments lie
                // on different floors, so 0 is used.
                allIndications.add(
                        IndicationFactory.create(
                                prev.hasFloorChange() ? 0d :
                                        GeometryUtils.angleBetweenVectors(
                                                prev.getFrom().getCartesianCoordinate(), prev.getTo().getCartesianCoordinate(),
                                                curr.getFrom().getCartesianCoordinate(), curr.getTo().getCartesianCoordinate()),
                                steps.get(i),
                                floorLevel
                        ));
            }
            // Filters run in order: chunking first, then merging floor changes.
            return indicationFilter.filter(allIndications);
        }
    }

}
