/*
 * Holds a building's identifier together with the converter built from its dimensions, center and
 * rotation, for the route finders.
 */
package es.zaltaren.sdk.directions.route.graph;

import es.zaltaren.sdk.location.util.CoordinateConverter;

final class BuildingContext {
    String identifier;
    CoordinateConverter converter;


    BuildingContext(String identifier, CoordinateConverter converter) {
        this.identifier = identifier;
        this.converter = converter;
    }

}
