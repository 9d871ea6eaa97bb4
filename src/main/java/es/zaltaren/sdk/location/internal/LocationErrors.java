/*
 * Builds location-domain errors for the location system. Each factory sets a code and a fixed
 * message. Most factories share createErrorWithCode. downloadBuildingError builds its error by
 * hand so it can attach the network error as an extra.
 */
package es.zaltaren.sdk.location.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.error.impl.ErrorImpl;
import es.zaltaren.sdk.location.LocationManager;

/**
 * Utility class to work with location errors.
 */

public final class LocationErrors implements LocationManager.Code,
        LocationManager.PropertyKey {

    public static ErrorImpl alreadyRunningError() {
        return createErrorWithCode(SERVICE_ALREADY_RUNNING, "The Positioning Service is already running, "
                + "please stop it first");
    }

    public static ErrorImpl permissionError() {
        // This and gpsPermissionError share MISSING_LOCATION_PERMISSION, so only the message tells
        // them apart.
        return createErrorWithCode(MISSING_LOCATION_PERMISSION, "ACCESS_COARSE_LOCATION or "
                + "ACCESS_FINE_LOCATION are required to scan Bluetooth and Wifi");
    }

    public static ErrorImpl gpsPermissionError() {
        return createErrorWithCode(MISSING_LOCATION_PERMISSION, "ACCESS_FINE_LOCATION is required to use "
                + "GPS in global positioning mode");
    }

    public static ErrorImpl locationDisabledError() {
        return createErrorWithCode(LOCATION_DISABLED, "Location must be enabled to scan Bluetooth and"
                + " Wi-FI");
    }

    public static ErrorImpl notCalibratedError() {
        return createErrorWithCode(BUILDING_NOT_CALIBRATED, "The building is not calibrated");
    }

    /**
     * Creates an error for a download model failure.
     *
     * @param networkError the underlying error, attached as an extra.
     * @return a {@link Error}.
     */
    public static ErrorImpl downloadBuildingError(Error networkError) {
        ErrorImpl.Builder errorBuilder = new ErrorImpl.Builder();
        errorBuilder.domain = Error.Domain.LOCATION;
        errorBuilder.code = BUILDING_MODEL_DOWNLOAD_ERROR;
        errorBuilder.message = "Error downloading building model";
        // The network error is attached as a parcelable extra under the key EXTRA_NETWORK_ERROR.
        return errorBuilder.addParcelableExtra("EXTRA_NETWORK_ERROR", networkError).build();
    }


    public static ErrorImpl modelProcessingError() {
        return createErrorWithCode(BUILDING_MODEL_PROCESSING_ERROR, "Error processing building model");
    }


    /**
     * Every error built here gets the LOCATION domain.
     */
    private static ErrorImpl createErrorWithCode(int errorCode, String message) {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.domain = Error.Domain.LOCATION;
        builder.code = errorCode;
        builder.message = message;
        return builder.build();
    }

    public static ErrorImpl buildingNotFoundError() {
        return createErrorWithCode(BUILDING_NOT_FOUND, "The building is not found");
    }

    /**
     * Returns the Error type, unlike the factories above, though it builds the same ErrorImpl.
     */
    public static Error noBuildingsError() {
        return createErrorWithCode(USER_WITHOUT_BUILDINGS,
                "The user doesn't have buildings");
    }

    public static Error createPositioningError(String message) {
        // The code is the literal 8008, not a named constant, and the caller supplies the message.
        return createErrorWithCode(8008, message);
    }

    public static Error createCustomError(String message) {
        // Same as createPositioningError but with the literal code 8010.
        return createErrorWithCode(8010, message);
    }

    public static Error wifiOrBleRequiredError() {
        return createErrorWithCode(CONFIGURATION_ERROR,
                "The LocationRequest must have the use of wifi or ble enabled to position. Activate"
                        + " at least one of them and try again");
    }
}
