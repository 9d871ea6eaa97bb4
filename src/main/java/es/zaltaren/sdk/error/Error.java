package es.zaltaren.sdk.error;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Parcelable so errors can be passed across Android component and process boundaries.
 */
public interface Error extends Parcelable{
    enum Domain {
        INTERNAL,
        COMMUNICATION,
        LOCATION,
        CALIBRATION,
        ROUTE
    }

    /**
     * Gets the current error domain.
     *
     * @return The current error domain.
     */
    Domain getDomain();

    /**
     * Gets the current error code.
     *
     * @return The current error code.
     */
    int getCode();

    /**
     * Gets the current error message.
     *
     * @return The current error message.
     */
    String getMessage();

    /**
     * It contains an associated context of the error if it has, otherwise it will be returned an
     * empty bundle.
     *
     * @return extras
     */
    Bundle getExtras();
}
