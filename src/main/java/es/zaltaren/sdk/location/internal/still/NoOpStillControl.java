/*
 * Still control whose start and stop do nothing, so detection never runs.
 */
package es.zaltaren.sdk.location.internal.still;

public final class NoOpStillControl implements StillControl {

    @Override
    public void start() {
        // no-op
    }

    @Override
    public void stop() {
        // no-op
    }
}
