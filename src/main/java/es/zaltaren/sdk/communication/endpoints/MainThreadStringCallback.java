/*
 * Main-thread adapter in two roles. As a StringCallback it reposts onSuccess and onError to the
 * main handler, which is how login results are wrapped. As an OkHttp Callback it reads a 2xx body
 * as a string and maps failures to errors. In both roles the caller's delegate is only ever
 * invoked from a Runnable posted to SdkContainer's main handler.
 */
package es.zaltaren.sdk.communication.endpoints;

import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.SdkContainer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class MainThreadStringCallback implements ResultCallback.StringCallback, Callback {

    final ResultCallback.StringCallback delegate;

    MainThreadStringCallback(ResultCallback.StringCallback delegate) {
        this.delegate = delegate;
    }

    @Override public final void onError(final Error error) {
        SdkContainer.getMainHandler().post(new Runnable() {
            public void run() {
                delegate.onError(error);
            }
        });
    }

    @Override public final void onSuccess(final String s) {
        SdkContainer.getMainHandler().post(new Runnable() {
            public void run() {
                delegate.onSuccess(s);
            }
        });
    }

    // delegate callbacks are posted to the main handler
    // so they run on the main thread

    @Override public final void onFailure(Call call, final IOException e) {
        SdkContainer.getMainHandler().post(new Runnable() {
            public void run() {
                delegate.onError(ErrorFactory.ioError(e));
            }
        });
    }

    @Override public final void onResponse(final Call call, final Response response) throws IOException {
        if (response.isSuccessful()) {
            try {
                // string() decodes using the Content-Type charset, defaulting to UTF-8, and reads
                // the whole body in memory.
                final String body = response.body().string();
                response.close();

                SdkContainer.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onSuccess(body);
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
            // The error's message is response.message(), the status reason phrase; the body is not
            // read.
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
