/*
 * Success-or-error callback, with String and byte[] forms used by the requester and the
 * main-thread adapters.
 */
package es.zaltaren.sdk.communication.endpoints;

import es.zaltaren.sdk.error.Error;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(Error error);

    interface StringCallback extends ResultCallback<String> {}
    interface ByteArrayCallback extends ResultCallback<byte[]> {}
}
