/*
 * Holds the Android context used to create the AR session, and runs EGL setup on the main looper.
 */
package es.zaltaren.sdk.location.internal.visual;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ArContext {

    static final String TAG = ArContext.class.getSimpleName();

    final Context context;
    final EglHelper eglHelper;



    public ArContext(Context context) {
        this.context = context;
        this.eglHelper = new EglHelper();
    }


    /** Initializes the EGL context on the main thread. */
    public void initializeGlesContext() {
        // This only posts the work, so the context does not exist yet when the method returns, and
        // the result of initialize is dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EglHelper.initialize();
            }
        });
    }
}
