/*
 * Checked exception carrying only a message; LocationEngine broadcasts that message as a custom
 * error.
 */
package es.zaltaren.sdk.location.internal.state;

public final class LocationStateException extends Exception {
    public LocationStateException(String message) {
        super(message);
    }
}
