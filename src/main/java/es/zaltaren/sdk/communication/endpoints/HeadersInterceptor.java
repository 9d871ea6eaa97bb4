/*
 * OkHttp interceptor that stamps every request with a fixed User-Agent and SDK version header,
 * both built once when the interceptor is constructed.
 */
package es.zaltaren.sdk.communication.endpoints;

import android.os.Build;

import es.zaltaren.sdk.internal.SdkContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class HeadersInterceptor implements Interceptor {

    private final Map<String, String> defaultHeaders;

    HeadersInterceptor() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // Combines the device id, SDK version, Android release, manufacturer and model; a later
        // device id change only shows up in a newly built interceptor.
        headers.put("User-Agent", String.format("%s Acme SDK/%s (Android %s; %s %s)", SdkContainer.getDeviceId(), "2.63.1 (build 20201001_145414)", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL));
        headers.put("X-SDK-VERSION", "2.63.1 (build 20201001_145414)");
        defaultHeaders = headers;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder builder = original.newBuilder();
        for (Map.Entry<String, String> entry: defaultHeaders.entrySet()) {
            // header() replaces any value already set under the same name, so these headers
            // override ones supplied by callers.
            builder.header(entry.getKey(), entry.getValue());
        }

        return chain.proceed(builder.build());
    }
}
