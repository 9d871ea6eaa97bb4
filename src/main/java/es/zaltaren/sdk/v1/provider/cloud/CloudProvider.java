/*
 * Supplies the two message kinds the cloud UDP loop asks for. A location message is built from the
 * stored last location. A status message is a bare ping while paused; otherwise it is a set
 * package carrying the pending ground-truth event, which is taken and cleared. Batching, sending
 * and lifecycle come from the inherited server.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import es.zaltaren.sdk.location.internal.telemetry.encoder.ZaltarenMessageBuilder;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.MessageSink;

public class CloudProvider extends CloudUdpServer {
    private static final String TAG = CloudProvider.class.getSimpleName();


    public CloudProvider(final LocationMeta locationMeta, final ZaltarenMessageBuilder messageBuilder, final MessageSink sink) {
        super(locationMeta, messageBuilder, sink);
    }


    @Override
    final Messages.ZaltarenMessage createLocationMessage() {
        return locationProvider.toInitMessage(lastLocation);
    }


    @Override
    final Messages.ZaltarenMessage createStatusMessage() {
        // The ping keeps the tracker's timeouts fed while paused, but it carries no ground truth,
        // so any pending event waits for the unpaused path.
        if (paused) {
            final Messages.ZaltarenMessage msg = locationProvider
                .newBaseBuilder()
                .setPing(Messages.Ping.newBuilder())
                .build();
            return msg;
        } else {
            return locationProvider.generateSetPackage(consumeGroundTruth());
        }
    }



    @Override
    public final void stop() {
        super.stop();
    }


}
