/*
 * Result of WifiPermissionChecker.getActiveLocationProvider, with GPS_AND_NETWORK when both
 * providers are on.
 */
package es.zaltaren.sdk.internal.monitor;

/**
 * Which Android location providers are switched on.
 */
public enum LocationProviderType {
    GPS,
    NETWORK,
    GPS_AND_NETWORK,
    NONE
}
