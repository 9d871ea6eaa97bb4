/*
 * An OnFailureListener from the Play services Tasks API with an empty body, so a failed task on
 * the fused client ends without any effect.
 */
package es.zaltaren.sdk.location.internal.fused;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener for a call on the fused client; the failure is ignored and nothing is logged or
 * retried.
 */
public final class IgnoringFailureListener implements OnFailureListener {
    final FusedLocationManager manager;

    public IgnoringFailureListener(FusedLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFailure(Exception e) {
    }
}
