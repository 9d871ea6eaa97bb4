/*
 * Loads the in-phone positioning model through one shared NativeController and reports when
 * loading ends. getInstance creates the single engine on its first call. startProcessing loads the
 * model on a background thread. When the load ends, it either calls the stored callback or, if
 * requestStop was called in the meantime, stops the native core and drops the callback. Messages,
 * the listener and stop go straight to the controller.
 */
package es.zaltaren.sdk.v1.provider.inphone;

import es.zaltaren.sdk.communication.data.BuildingModelStore;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.MessageSink;

public class InphoneEngine implements PoseEngine{


    private String TAG = InphoneEngine.class.getSimpleName();

    boolean running = false;
    boolean stopRequested = false;
    NativeController controller;


    private static InphoneEngine instance;
    /**
     * Every call replaces the controller's storage, so the next load reads the store given by the
     * latest caller.
     */
    public static InphoneEngine getInstance(BuildingModelStore storage) {
        if (instance == null) {
            instance = new InphoneEngine(new NativeController());
        }
        instance.controller.storage = storage;
        return instance;
    }

    private InphoneEngine(NativeController controller) {
        this.controller = controller;
    }


    Callback callback;

    @Override
    public final void requestStop() {
        stopRequested = true;
    }

    @Override
    public final synchronized void startProcessing(final LocationMeta locationRequest, Callback callback) {

        final String model = locationRequest.deviceId;

        new StringBuilder("Start processing model ").append(model);
        DebugFlags.trace();

        this.callback = callback;
        stopRequested = false;

        // While a load is already running, a new call only swaps the callback and clears the stop
        // flag. The running load then reports its end to the latest caller, and no second load
        // starts.
        if (!running) {
            controller.stop();
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    controller.load(locationRequest);

                    running = false;

                    if (stopRequested) {
                        controller.stop();

                        InphoneEngine.this.callback = null;
                        stopRequested = false;

                    } else {
                        InphoneEngine.this.callback.onFinished();
                    }

                    new StringBuilder("Finish processing model - ").append(locationRequest.deviceId);
                    DebugFlags.trace();

                }
            }).start();
        }

    }


    @Override
    public final void sendMessage(Messages.ZaltarenMessage message) {
        controller.sendMessage(message);
    }

    @Override
    public final void setListener(MessageSink listener) {
        controller.listener = listener;
    }

    @Override
    public final void stop() {
        controller.stop();
    }

}
