package es.zaltaren.sdk.directions.indications;

import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.Map;

public final class IndicationFactory {

    /**
     * @param angle      relative angle (-pi, +pi) in radians.
     * @param step       RouteStep to generate the indication for.
     * @param floorLevel Mapping from floorIdentifier to floorLevel, used to detect floor change
     *                   indications.
     * @return built object using the received args.
     * @throws NullPointerException if any floorId in the RouteStep is not in the keys in
     *                              {@code floorLevel}.
     */
    static Indication create(double angle, RouteStep step, Map<String, Integer> floorLevel) {

        // Unboxing fails with NullPointerException if a step's floor is missing from the map.
        int fromFloorLevel = floorLevel.get(step.getFrom().getFloorIdentifier());
        int toFloorLevel = floorLevel.get(step.getTo().getFloorIdentifier());

        // A positive level difference means going up, for example level 3 minus level 1 gives 2.
        return new Indication(
                step.getId(),
                angle,
                step.getDistance(),
                toFloorLevel - fromFloorLevel,
                toFloorLevel
        );

    }
}
