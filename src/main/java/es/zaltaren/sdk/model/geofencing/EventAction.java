/*
 * Constants only, without fields; declaration order fixes their ordinals.
 */
package es.zaltaren.sdk.model.geofencing;

/**
 * What a user did with an event occurrence, as uploaded by the communication manager.
 */
public enum EventAction {
    EVENT_CLICKED,
    EVENT_CONVERTED
}
