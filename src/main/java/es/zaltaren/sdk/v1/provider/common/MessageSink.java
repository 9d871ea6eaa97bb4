/*
 * Receives each message the cloud server sends through onMessage, and each parsed reply through
 * onResponse.
 */
package es.zaltaren.sdk.v1.provider.common;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;

public interface MessageSink {
    void onMessage(Messages.ZaltarenMessage message);

    void onResponse(Responses.Response response);
}
