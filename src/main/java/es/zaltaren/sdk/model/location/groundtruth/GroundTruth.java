/*
 * Declares a single boolean-returning send call so callers learn whether their event was taken.
 */
package es.zaltaren.sdk.model.location.groundtruth;

/**
 * Accepts ground-truth positions for the running positioning session (implemented by the bound
 * positioning service); returns false when the event could not be taken.
 */
public interface GroundTruth {
    boolean send(GroundTruthEvent groundTruthEvent);
}
