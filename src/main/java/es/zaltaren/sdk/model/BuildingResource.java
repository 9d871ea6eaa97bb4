/*
 * Contract for model types that can report the building they belong to.
 */
package es.zaltaren.sdk.model;

/**
 * Something that belongs to one building.
 */
public interface BuildingResource {

    String getBuildingIdentifier();
}
