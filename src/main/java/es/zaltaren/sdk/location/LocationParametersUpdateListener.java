/*
 * Two-outcome callback: onApplied gets the applied update object, onError gets the failure.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.error.Error;

/**
 * Result of {@link LocationManager#updateLocationParameters}: the update was applied to the running
 * session, or it failed.
 */
public interface LocationParametersUpdateListener {
    void onApplied(LocationParametersUpdate update);

    void onError(Error error);
}
