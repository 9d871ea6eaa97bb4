/*
 * Callback for a LocationStateException; LocationEngine's implementation broadcasts its message.
 */
package es.zaltaren.sdk.location.internal.state;

public interface StateErrorListener {
    void onError(LocationStateException error);
}
