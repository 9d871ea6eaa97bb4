/*
 * Single-method contract for recording a session start; LogStore extends it, and DefaultLogStore
 * writes each call as one text line.
 */
package es.zaltaren.sdk.internal.logs.recorder;

import es.zaltaren.sdk.location.LocationRequest;

import java.util.Date;

/**
 * Records the start of each positioning session (request, session timestamp, model id and model
 * date).
 */
public interface LocationRecorder {
    void start(LocationRequest request, long sessionTimestamp, String modelId, Date modelDate);
}
