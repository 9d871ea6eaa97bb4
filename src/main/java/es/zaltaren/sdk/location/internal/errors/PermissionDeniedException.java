package es.zaltaren.sdk.location.internal.errors;

/**
 * Simple marker exception for permission denied.
 */
public final class PermissionDeniedException extends Exception {
}
