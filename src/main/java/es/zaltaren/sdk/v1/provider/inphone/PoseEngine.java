/*
 * Contract between a server and the engine that loads the model and exchanges messages with it.
 * Callback.onFinished signals that a load started by startProcessing has completed.
 */
package es.zaltaren.sdk.v1.provider.inphone;

import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.MessageSink;

public interface PoseEngine {

    interface Callback {
        void onFinished();
    }

    void requestStop();

    void startProcessing(LocationMeta locationRequest, Callback callback);

    void sendMessage(Messages.ZaltarenMessage message);
    void setListener(MessageSink listener);

    void stop();
}
