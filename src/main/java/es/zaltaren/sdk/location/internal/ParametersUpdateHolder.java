/*
 * Pairs a parameter update with the listener waiting for its result, so the manager can queue it
 * and answer once the matching broadcast arrives.
 */
package es.zaltaren.sdk.location.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationParametersUpdate;
import es.zaltaren.sdk.location.LocationParametersUpdateListener;

final class ParametersUpdateHolder {

    LocationParametersUpdate update;
    LocationParametersUpdateListener updateListener;

    /**
     * Builds an empty marker: route id 0 and a no-op listener. The receiver tests route id 0 to
     * detect "no pending update".
     */
    public ParametersUpdateHolder() {
        update = new LocationParametersUpdate.Builder().routeId(0).build();
        updateListener = new LocationParametersUpdateListener() {
            @Override
            public void onApplied(LocationParametersUpdate update) {

            }

            @Override
            public void onError(Error error) {

            }
        };
    }

    public ParametersUpdateHolder(LocationParametersUpdate update, LocationParametersUpdateListener updateListener) {
        this.update = update;
        this.updateListener = updateListener;
    }
}
