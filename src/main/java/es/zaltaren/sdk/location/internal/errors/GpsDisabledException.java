package es.zaltaren.sdk.location.internal.errors;

/**
 * Simple marker exception for a disabled gps provider.
 */
public final class GpsDisabledException extends Exception {
}
