/*
 * Adapts an OkHttp Callback to a ByteArrayCallback. It reads the whole body on the OkHttp thread
 * and posts the outcome to the main handler: bytes on 2xx, ioError on network or read failure, and
 * httpErrorWithBody with status, URL, method and reason phrase otherwise.
 */
package es.zaltaren.sdk.communication.endpoints;

import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.internal.SdkContainer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class MainThreadByteCallback implements Callback {

    private final ResultCallback.ByteArrayCallback delegate;

    public MainThreadByteCallback(ResultCallback.ByteArrayCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onFailure(Call call, final IOException exception) {
        SdkContainer.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                delegate.onError(ErrorFactory.ioError(exception));
            }
        });

    }

    @Override
    public final void onResponse(final Call call, final Response response) {
        if (response.isSuccessful()) {
            try {
                // The body is read fully into memory, so the response can be closed before the
                // result is posted.
                final byte[] bytes = response.body().bytes();
                response.close();

                SdkContainer.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onSuccess(bytes);
                    }
                });

            } catch (final IOException e) {
                SdkContainer.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onError(ErrorFactory.ioError(e));
                    }
                });
            }
        } else {
            // Closed right away; the posted runnable reads only the status code and message, which
            // stay available after close.
            response.close();
            SdkContainer.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    delegate.onError(ErrorFactory.httpErrorWithBody(response.code(), call.request().url().toString(), call.request().method(), response.message()));
                }
            });
        }
    }
}
