/*
 * Drives in-phone positioning: it has the shared pose engine load the model, then feeds that
 * engine a stream of messages from its own loop thread. The constructor routes the engine's output
 * to this server's message sink. Once loading finishes, the callback sends a configuration
 * message, starts the loop thread if it is not yet running and turns on active. Each pass of run
 * sends at most one message and then throttles, and every outgoing message is tagged INPHONE and
 * goes to both the engine and the sink.
 */
package es.zaltaren.sdk.v1.provider.inphone;

import es.zaltaren.sdk.communication.data.BuildingModelStore;
import es.zaltaren.sdk.location.internal.telemetry.encoder.ZaltarenMessageBuilder;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.MessageSink;
import es.zaltaren.sdk.v1.provider.common.ServerBase;
import es.zaltaren.sdk.v1.proto.Messages2;

/**
 * Inphone-rendered Server.
 */
public final class InphoneServer extends ServerBase implements Runnable {

    private static final String TAG = InphoneServer.class.getSimpleName();
    private Thread thread;
    private PoseEngine engine;

    public InphoneServer(LocationMeta locationRequest, ZaltarenMessageBuilder encoder,
                         BuildingModelStore storage, MessageSink messageSink) {
        super(locationRequest, encoder, messageSink);
        engine = InphoneEngine.getInstance(storage);
        engine.setListener(this.messageSink);
    }

    @Override
    public final ServerDescriptor getDescriptor() {
        return ServerDescriptor.PHONE;
    }

    @Override
    public final void start2(int wait) {
        super.start2(wait);

        engine.startProcessing(locationRequest, new PoseEngine.Callback() {
            @Override
            public void onFinished() {
                sendMessage(createConfigMessage());

                if (!isRunning()) {
                    thread = new Thread(InphoneServer.this);
                    // Set before the loop thread starts, which exits at once while it is false.
                    running = true;
                    thread.start();
                }

                active = true;
            }
        });
    }

    @Override
    public final void pause() {
        stop();
    }

    @Override
    public final void stop() {
        // Returns at once when the loop is not running. Otherwise the base stop runs first, then
        // the loop thread is interrupted and the native core is stopped.
        if (!running) return;
        super.stop();

        thread.interrupt();
        engine.stop();
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final void reset() {
        super.reset();
        // Only asks the engine to stop. A load still in progress then ends by stopping the native
        // core instead of calling onFinished.
        if (engine != null) engine.requestStop();
    }

    private void sendMessage(Messages.ZaltarenMessage message) {
        message = message.toBuilder().setProvider(Messages2.ProcessingMode.INPHONE).build();

        engine.sendMessage(message);
        messageSink.onMessage(message);
    }

    @Override
    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();

            if (active) {
                Messages.ZaltarenMessage message;
                // A new location takes precedence: that pass sends an init message built from it,
                // or nothing when it is null, and skips the ground-truth package.
                if (hasNewLocation) {
                    hasNewLocation = false;
                    if (lastLocation != null) {
                        message = locationProvider.toInitMessage(lastLocation);
                        sendMessage(message);
                    }
                } else {
                    message = locationProvider.generateSetPackage(consumeGroundTruth());

                    sendMessage(message);
                }
            }

            throttle(start);
        }
    }
}
