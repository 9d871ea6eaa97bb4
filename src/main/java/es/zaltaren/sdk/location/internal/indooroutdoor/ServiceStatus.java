/*
 * Service states the bridge decodes from integer codes and the controller maps to public
 * LocationStatus values.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

public enum ServiceStatus {
    STOPPED, INITIALIZING, STARTED, NO_OUTDOOR_LOCATION
}
