/*
 * Front end for the SDK's API calls. It builds OkHttp requests (JSON, arbitrary body, GET,
 * multipart upload) and sends them through a client wired with the shared AuthHttpClient's header
 * interceptor and authenticator. Before each send, enqueueRequest checks the stored token's expiry
 * and logs in first when needed; a 401 that still arrives is handled by the authenticator. Every
 * public send checks credentials first and delivers results on the main thread through
 * MainThreadStringCallback. Rebuilding the client for SSL or logging changes keeps the same
 * authClient, so credentials survive.
 */
package es.zaltaren.sdk.communication.endpoints;

import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.endpoints.ssl.UnsafeSslClient;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequester {
    private static final String TAG = HttpRequester.class.getSimpleName();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Replaced by buildClient; calls already enqueued keep running on the client they were made
     * with.
     */
    private OkHttpClient client;
    public boolean loggingEnabled;
    /** When true, the client is built through {@link UnsafeSslClient} (set by Configuration). */
    public boolean allowInvalidSsl;

    /**
     * Final and shared by every client this class builds, so its token state outlives rebuilds.
     */
    public final AuthHttpClient authClient = new AuthHttpClient();

    public HttpRequester() {
        buildClient();
    }

    // region connection-related
    public static Headers toHeaders(Map<String, String> dic) {
        Headers.Builder headersBuilder = new Headers.Builder();
        for(Map.Entry<String, String> entry : dic.entrySet()) {
            headersBuilder.add(entry.getKey(), entry.getValue());
        }
        return headersBuilder.build();
    }

    /**
     * Returns null instead of throwing exception like the original {@link HttpUrl#get(String)}.
     * @param baseUrl
     * @return url with appended query parameters or _null_ if baseUrl is malformed
     */
    public static HttpUrl buildUrl(String baseUrl, Map<String, String> queryParams) {
        HttpUrl url = HttpUrl.parse(baseUrl);
        if (url == null) {
            return null;
        }

        HttpUrl.Builder builder = url.newBuilder();
        for(Map.Entry<String, String> entry : queryParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    /**
     * Interceptors run in order: default headers, then the auth header, then logging, so logging
     * sees the final headers.
     */
    private OkHttpClient buildClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .authenticator(authClient.authenticator)
                .addInterceptor(new HeadersInterceptor())
                .addInterceptor(authClient.authHeaderInterceptor)
                .addInterceptor(LoggingInterceptors.createLoggingInterceptor())
                .build();
        return client = allowInvalidSsl ? UnsafeSslClient.withTrustAll(client) : client;
    }

    public final synchronized void setAllowInvalidSsl(boolean allow) {
        // The field must be set before buildClient, because buildClient reads it.
        allowInvalidSsl = allow;
        buildClient();
    }

    /**
     * Token validity protection util
     * Treats a jwt that expires within the next 10 seconds as already expired, so a request is not sent right before expiration.
     */
    private synchronized boolean isTokenExpired(long timeNowSeconds) {
        if(authClient.tokenInfo == null) return true; // expired if not defined

        long expSecondsTime = authClient.tokenInfo.expiresAt;

        // With expiresAt 1000: now 990 gives 990 < 990, false, still valid; now 991 gives true, so
        // a login happens first.
        return expSecondsTime - 10L < timeNowSeconds;
    }

    public static void failInvalidUrl(String urlError, ResultCallback cb) {
        cb.onError(ErrorFactory.payloadError(new IllegalStateException(urlError + " is not a valid url")));
    }

    public final void enqueueRequest(final Request request, final Callback cb) {
        // Milliseconds divided by 1000, truncated to whole seconds.
        long timeNowSeconds = new Date().getTime()/1000L; // unix time in seconds
        boolean expired = isTokenExpired(timeNowSeconds);

        // Also true when no token was ever obtained, so the first request after setUserPass logs
        // in first. On login failure the request is never sent; cb.onFailure gets an IOException
        // with the error's message, which the wrapper reports as ioError.
        if(expired) {
            refreshToken(new ResultCallback.StringCallback() {
                @Override public final void onSuccess(String s) {
                    client.newCall(request).enqueue(cb);
                }

                @Override public final void onError(es.zaltaren.sdk.error.Error error) {
                    cb.onFailure(client.newCall(request), new IOException(error.getMessage()));
                }
            });
        } else {
            client.newCall(request).enqueue(cb);
        }
    }

    // endregion connection-related

    // region misc

    // region JSON over HTTP

    public final void sendJsonRequest(String method, String endpoint, String json, final ResultCallback.StringCallback cb) {
        sendRequest(method, endpoint, json, JSON_TYPE.toString(), Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap(), cb);
    }

    /**
     * Invalid contentType throws instead of calling cb. A null content sends an empty body and
     * ignores contentType. OkHttp's method() rejects any body for GET, so GET must use
     * sendGetRequest.
     */
    public final void sendRequest(String method, String endpoint, String content, String contentType, Map<String, String> headers, Map<String, String> queryParams, final ResultCallback.StringCallback cb) throws IllegalArgumentException {
        // Fails before building anything when there are no credentials or token.
        if(!authClient.hasCredentials()) {
            cb.onError(ErrorFactory.invalidCredentials("No credentials set"));
            return;
        }

        RequestBody body;
        if (content == null) {
            body = RequestBody.create(null, new byte[0]);
        } else {
            MediaType contentMediaType = MediaType.parse(contentType);
            if (contentMediaType == null) {
                throw new IllegalArgumentException("contentType is invalid");
            }
            body = RequestBody.create(contentMediaType, content);
        }

        HttpUrl url = buildUrl(endpoint, queryParams);
        if (url == null) {
            failInvalidUrl(endpoint, cb);
            return;
        }

        Request request = new Request.Builder()
                .url(url)
                .headers(toHeaders(headers))
                .method(method, body)
                .build();

        enqueueRequest(request, new MainThreadStringCallback(cb));
    }

    public final void refreshToken(final ResultCallback.StringCallback cb) {
        authClient.refreshToken(new MainThreadStringCallback(cb));
    }

    /**
     * Every file becomes a part named filePartName with type text/plain. url is a raw string, so a
     * malformed value throws from Request.Builder instead of reaching cb.
     */
    public final void uploadFiles(String url, Map<String,String> fields, String filePartName, List<File> files, ResultCallback.StringCallback cb) {
        if(!authClient.hasCredentials()) {
            cb.onError(ErrorFactory.invalidCredentials("No credentials set"));
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String,String> field: fields.entrySet()) {
            builder.addFormDataPart(field.getKey(), field.getValue());
        }
        for(File file: files) {
            builder.addFormDataPart(filePartName, file.getName(), RequestBody.create(MediaType.parse("text/plain"), file));
        }

        enqueueRequest(new Request.Builder().url(url).post(builder.build()).build(), new MainThreadStringCallback(cb));
    }

    public final void sendGetRequest(String endpoint, Map<String, String> headers, Map<String, String> queryParams, final ResultCallback.StringCallback cb) {
        if(!authClient.hasCredentials()) {
            cb.onError(ErrorFactory.invalidCredentials("No credentials set"));
            return;
        }
        HttpUrl url = buildUrl(endpoint, queryParams);
        if (url == null) {
            failInvalidUrl(endpoint, cb);
            return;
        }
        Request request = new Request.Builder()
                .headers(toHeaders(headers))
                .url(url)
                .build();

        enqueueRequest(request, new MainThreadStringCallback(cb));
    }

    // endregion JSON over HTTP

    public final synchronized void setLoggingEnabled(boolean enable) {
        // Enabling only sets the flag; disabling rebuilds both this client and the login client.
        if (enable) {
            loggingEnabled = true;
        } else {
            client = buildClient();
            loggingEnabled = false;
        }
        authClient.setLoggingEnabled(enable);
    }
}
