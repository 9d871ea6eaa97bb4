/*
 * Wraps a single immutable message string; the getter returns it exactly as given, null included.
 */
package es.zaltaren.sdk.v1;

/**
 * Legacy (v1) error handed to ZaltarenBitmapResponseCallback: the message of the SDK error.
 */
@Deprecated
public class ZaltarenDataManagerError {

    private final String message;

    public ZaltarenDataManagerError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
