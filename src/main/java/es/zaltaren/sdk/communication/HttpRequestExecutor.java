/*
 * Checks an HttpRequest, sends it through an HttpRequester and passes the response to the
 * request's own handler as an InputStream. execute validates first, then wraps the handler in a
 * StringCallback and picks sendGetRequest or sendRequest according to the method. Errors from the
 * requester go straight to the handler's onFailure. Query parameters are reduced to their String
 * values before sending. When the request names a destination file, a successful response is also
 * written to that file after the handler has run.
 */
package es.zaltaren.sdk.communication;

import android.content.Context;

import es.zaltaren.sdk.communication.endpoints.HttpRequester;
import es.zaltaren.sdk.communication.endpoints.ResultCallback;
import es.zaltaren.sdk.utils.helpers.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Executor to run {@link HttpRequest} instances.
 */
public class HttpRequestExecutor {

    private static final String TAG = HttpRequestExecutor.class.getSimpleName();
    /**
     * These are the only methods validate accepts and the only ones execute dispatches. The match
     * is case-sensitive, so "get" is rejected.
     */
    private static final Collection<String> ALLOWED_METHODS = new HashSet<>(Arrays.asList("GET", "POST", "PUT"));

    private final HttpRequester client;

    public HttpRequestExecutor(HttpRequester client) {
        this.client = client;
    }

    /**
     * Keeps only String values and drops others such as File objects or numbers; for example
     * {"q":"a","n":5} becomes {"q":"a"}.
     */
    private static Map<String, String> toStringParams(final Map<String, Object> params) {
        final Map<String, String> result = new HashMap<>();
        for (final Map.Entry<String, Object> entry : params.entrySet()) {
            final Object value = entry.getValue();
            if (value instanceof String) {
                result.put(entry.getKey(), (String) value);
            }
        }
        return result;
    }

    /**
     * Runs before anything is sent. Null values are skipped. A File value must pass
     * FileUtils.allExist, and every element of a File[] must be non-null and exist; otherwise an
     * IllegalArgumentException names the key and, for arrays, the index. Values of other types are
     * not checked.
     */
    private static void checkRequestFiles(final HttpRequest request) {
        for (final Map.Entry<String, Object> entry : request.requestParams.entrySet()) {
            final Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (value instanceof File) {
                if (!FileUtils.allExist((File) value)) {
                    throw new IllegalArgumentException("File in request.requestParams with key " + entry.getKey() + " didn't exist.");
                }
            } else if (value instanceof File[]) {
                final File[] filesValue = (File[]) value;
                for (int i = 0; i < filesValue.length; i++) {
                    final File file = filesValue[i];
                    if (file == null || !file.exists()) {
                        throw new IllegalArgumentException("File at " + i + " position,  in request.requestParams with key " + entry.getKey() + ", didn't exist.");
                    }
                }
            }
        }
    }

    /**
     * @throws IllegalArgumentException If request does not have the correct format.
     */
    public final void execute(final Context context, final HttpRequest request) throws IllegalArgumentException {
        // Both context checks throw before the request is validated, so a null context is reported
        // even when the request is also invalid.
        if (context == null) throw new IllegalArgumentException("context was null");
        if (context.getApplicationContext() == null) throw new IllegalArgumentException("context.getApplicationContext was null");

        validate(request);

        // request.callback must be set, because both onError and onSuccess call it without a null
        // check.
        final ResultCallback.StringCallback callback = new ResultCallback.StringCallback() {
            /**
             * Called when finished with failure.
             *
             * @param error if there's some error
             */
            @Override
            public final void onError(es.zaltaren.sdk.error.Error error) {
                request.callback.onFailure(error);
            }

            /**
             * Called when finished with success.
             *
             * @param data received content
             */
            @Override
            public final void onSuccess(String data) {
                // getBytes encodes with the platform default charset.
                final ByteArrayInputStream result = new ByteArrayInputStream(data.getBytes());
                // The handler reads the stream first, so the stream is rewound before the copy
                // below.
                request.callback.onSuccess(result);
                if (request.responseDestinationFile != null) {
                    try {
                        // No mark is set on this stream, so reset returns to offset 0 and the file
                        // receives the whole response even though the handler has already read it.
                        result.reset();
                        final OutputStream os = new FileOutputStream(request.responseDestinationFile);
                        int read = 0;
                        byte[] bytes = new byte[1024];
                        // read returns -1 at the end of the stream, which stops the loop; the
                        // bytes are copied in chunks of 1024.
                        while ((read = result.read(bytes)) > 0) {
                            os.write(bytes, 0, read);
                        }
                        os.close();
                        result.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // After validate, the method is always one of these three, so exactly one branch runs. A
        // GET request passes neither a body nor a content type.
        if ("GET".equals(request.method)) {
            client.sendGetRequest(request.getAbsoluteUrl(), request.customHeaders, toStringParams(request.requestParams), callback);
        } else if ("POST".equals(request.method)) {
            client.sendRequest("POST", request.getAbsoluteUrl(), request.body, request.contentType, request.customHeaders, toStringParams(request.requestParams), callback);
        } else if ("PUT".equals(request.method)) {
            client.sendRequest("PUT", request.getAbsoluteUrl(), request.body, request.contentType, request.customHeaders, toStringParams(request.requestParams), callback);
        }
    }

    /**
     * Validates the request.
     *
     * @throws IllegalArgumentException If the request doesn't have the required format.
     */
    public final void validate(final HttpRequest request) throws IllegalArgumentException {
        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }
        // The url is never null on a built HttpRequest, because the constructor defaults it to an
        // empty string.
        if (request.url.isEmpty()) throw new IllegalArgumentException("request.url was empty");
        if (!ALLOWED_METHODS.contains(request.method)) {
            throw new IllegalArgumentException("request.method is not a es.zaltaren.sdk.Repository.HttpMethod valid: " + request.method);
        }
        checkRequestFiles(request);

        // For POST, a body and query parameters cannot both be given; an empty body string counts
        // as no body.
        if ("POST".equals(request.method)) {
            final boolean hasBody = request.body != null && !request.body.isEmpty();
            final boolean hasRequestParams = request.requestParams != null && !request.requestParams.isEmpty();
            if (hasBody && hasRequestParams) {
                throw new IllegalArgumentException("both request.body and request.requestParams was provided to a POST request. Provide just one of them.");
            }
        }

        if ("PUT".equals(request.method)) {
            final boolean hasBody = request.body != null && !request.body.isEmpty();
            final boolean hasRequestParams = request.requestParams != null && !request.requestParams.isEmpty();
            final boolean hasCustomHeaders = request.customHeaders != null && !request.customHeaders.isEmpty();

            if (hasBody && hasRequestParams) {
                throw new IllegalArgumentException("both request.body and request.requestParams was provided to a PUT request. Provide just one of them");
            }

            // A PUT without a body may carry query parameters or custom headers, but not both. For
            // example, no body with params {"k":"v"} and headers {"Auth":"x"} throws here.
            if (!hasBody && hasRequestParams && hasCustomHeaders) {
                throw new IllegalArgumentException("both request.customHeaders and request.requestParams was provided to a PUT request. Provide just one of them.");
            }
        }
    }
}
