package es.zaltaren.sdk.location;

import es.zaltaren.sdk.error.CommonErrorConstant;

/**
 * Entry point for starting, reconfiguring and stopping location updates; errors come back through
 * the listener's onError using the codes below.
 */
public interface LocationManager {

    /**
     * Interface with constants for errors/warning codes returned by onError.
     */
    interface Code extends CommonErrorConstant.Code {
        /**
         * Codes in this interface start at 8000 and increase by one; a new code should take the
         * next free value so it does not collide with an existing one.
         */
        int SERVICE_ALREADY_RUNNING = 8000;
        int MISSING_LOCATION_PERMISSION = 8001;
        int LOCATION_DISABLED = 8002;
        int BUILDING_NOT_CALIBRATED = 8003;
        int BUILDING_MODEL_DOWNLOAD_ERROR = 8004;
        int BUILDING_MODEL_PROCESSING_ERROR = 8005;
        int BUILDING_NOT_FOUND = 8006;
        int USER_WITHOUT_BUILDINGS = 8007;
        int VISUAL_ODOMETRY_ERROR = 8008;

        /**
         * Returned when the requested location is global, and the location background permission is not enabled.
         */
        int MISSING_BACKGROUND_LOCATION_PERMISSION = 8009;
        /**
         * Sits between the background permission code and the configuration error code, so the
         * numbering stays continuous.
         */
        int START_SERVICE_FAILED = 8010;
        /**
         * Returned when the provided configuration (LocationRequest for requestLocationUpdates `updateLocationParameters`)
         * was not valid.
         */
        int CONFIGURATION_ERROR = 8011;
    }

    /**
     * Interface with constants for the propertyName field passed with the error/warning code returned by onError.
     */
    interface PropertyKey extends CommonErrorConstant.PropertyKey {

        /**
         * Network Error corresponding with the erroneous endpoint, unparsed.
         */
        String EXTRA_NETWORK_ERROR = "EXTRA_NETWORK_ERROR";
    }

    /**
     * This method registers a Location Listener to receive updates with a location request.
     *
     * @param locationRequest LocationRequest
     * @param locationListener locationListener that receives updates and statuses
     */
    void requestLocationUpdates(LocationRequest locationRequest, LocationListener locationListener);

    /**
     * This method updates the LocationParameters of the init service.
     *
     * @param parameters to be updated.
     *                   Only updated fields will be applied to the previous service configuration
     */
    void updateLocationParameters(LocationParametersUpdate parameters,
                                  LocationParametersUpdateListener listener);

    /**
     * This method removes a Location Listener to stop receive updates with a location request.
     *
     * @param listener LocationListener
     */
    void removeUpdates(LocationListener listener);

    /**
     * Returns true if this manager has requested location updates.
     * @return true if this manager has requested location updates
     */
    boolean isRunning();
}
