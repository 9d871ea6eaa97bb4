/*
 * Adds the floor identifier, so implementors give both building and floor.
 */
package es.zaltaren.sdk.model;

/**
 * Something placed on one floor of one building.
 */
public interface FloorResource extends BuildingResource {

    String getFloorIdentifier();
}
