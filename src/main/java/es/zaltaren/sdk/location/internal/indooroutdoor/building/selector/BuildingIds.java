/*
 * Static helpers: sortIds collects each building's identifier and sorts them, and joinIds passes
 * such a list to BuildingFilters to form the single parameter.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor.building.selector;

import es.zaltaren.sdk.location.internal.buildings.geofence.BuildingFilters;
import es.zaltaren.sdk.model.cartography.Building;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Building ids for the building selector request: the ids of the buildings, sorted, joined by
 * commas into one URL parameter (e.g. buildings 12 and 3 give "12,3").
 */
public final class BuildingIds {

    private BuildingIds() {
    }

    public static List<String> sortIds(List<? extends Building> buildings) {
        List<String> ids = new ArrayList<>();
        for (Building building : buildings) {
            ids.add(building.getIdentifier());
        }
        // Natural string order, not numeric, so "12" comes before "3"; the same set of buildings
        // gives the same list whatever order it came in.
        Collections.sort(ids);
        return ids;
    }

    public static String joinIds(List<String> ids) {
        return BuildingFilters.joinIdentifiers(ids);
    }
}
