/*
 * Wraps the Android Context that the factory passes to the calibration manager.
 */
package es.zaltaren.sdk.calibration.internal;

import android.content.Context;

final class ContextHolder {
    Context context;

    ContextHolder(Context context) {
        this.context = context;
    }
}
