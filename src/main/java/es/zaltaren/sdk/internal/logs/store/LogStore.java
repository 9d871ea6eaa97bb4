package es.zaltaren.sdk.internal.logs.store;

import es.zaltaren.sdk.internal.logs.recorder.LocationRecorder;

/**
 * The session log store the positioning service keeps; it records sessions as a
 * {@link LocationRecorder}.
 */
public interface LogStore extends LocationRecorder {
}
