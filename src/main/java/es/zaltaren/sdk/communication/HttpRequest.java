/*
 * Describes one HTTP call to the server: a relative url, a method, a content type, a body, query
 * parameters, headers and a handler for the response stream. The nested Builder assembles these
 * values. The constructor starts from defaults (empty url, GET, JSON content type, empty maps, no
 * body or handler) and takes each builder value only when it is non-null, so any builder field
 * left unset or set to null keeps its default. The fields are package-private, and
 * HttpRequestExecutor reads them directly when it validates and sends a request.
 */
package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private static final String TAG = HttpRequest.class.getSimpleName();

    /**
     * Relative URL to the Zaltaren server (Domain included in the apiEndpoints class)
     */
    String url;
    String method;
    String contentType;
    String body;
    /**
     * Query parameters in the url.
     * Don't confuse with parameters in the body.
     */
    Map<String, Object> requestParams;
    Map<String, String> customHeaders;
    @Deprecated
    File responseDestinationFile;
    Handler<? super InputStream> callback;

    /**
     * Maps are stored by reference rather than copied, so changing a builder's map after build
     * also changes the built request.
     */
    private HttpRequest(Builder builder) {
        url = "";
        method = "GET";
        contentType = "application/json; charset=utf-8";
        body = null;
        callback = null;
        // Together with the null checks below, this means requestParams and customHeaders are
        // never null on a built request.
        requestParams = Collections.emptyMap();
        customHeaders = Collections.emptyMap();
        responseDestinationFile = null;

        if (builder.url != null) {
            this.url = builder.url;
        }
        if (builder.method != null) {
            this.method = builder.method;
        }
        if (builder.body != null) {
            this.body = builder.body;
        }
        if (builder.contentType != null) {
            this.contentType = builder.contentType;
        }
        if (builder.requestParams != null) {
            this.requestParams = builder.requestParams;
        }
        if (builder.customHeaders != null) {
            this.customHeaders = builder.customHeaders;
        }
        if (builder.callback != null) {
            this.callback = builder.callback;
        }

        if (builder.responseDestinationFile != null) {
            this.responseDestinationFile = builder.responseDestinationFile;
        }
    }

    /**
     * An empty url is not rejected here; only HttpRequestExecutor.validate refuses it.
     */
    public String getAbsoluteUrl() {
        return ApiEndpoints.BASE_URL.resolve(url);
    }

    public String getBody() {
        return body;
    }

    public Handler<? super InputStream> getCallback() {
        return callback;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, String> getCustomHeaders() {
        return customHeaders;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Deprecated
    public File getResponseDestinationFile() {
        return responseDestinationFile;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each setter returns the builder for chaining. Each call to build creates a new HttpRequest
     * that shares this builder's maps.
     */
    public static final class Builder {
        private String url;
        private String method;
        private String contentType;
        private String body;
        /**
         * This starts as an empty HashMap and requestParams ignores null, so the field is never
         * null.
         */
        private Map<String, Object> requestParams = new HashMap<>();
        private Map<String, String> customHeaders = new HashMap<>();
        private Handler<? super InputStream> callback;
        private Map<String, Object> options = new HashMap<>();
        private File responseDestinationFile = null;

        public Builder() {
        }

        /**
         * Takes the url, method, body, parameter and header maps, and handler from an existing
         * request, so a changed request can be derived from it. The maps are shared with that
         * request.
         */
        public Builder(final HttpRequest request) {
            this.url = request.url;
            this.method = request.method;
            this.body = request.body;
            this.requestParams = request.requestParams;
            this.customHeaders = request.customHeaders;
            this.callback = request.callback;
        }

        /**
         * A null contentType here leaves the built request with the JSON default, because the
         * constructor skips null builder values.
         */
        public final Builder body(final String body, final String contentType) {
            this.body = body;
            this.contentType = contentType;
            return this;
        }

        public final Builder bodyJson(final String body) {
            this.body = body;
            this.contentType = "application/json; charset=utf-8";
            return this;
        }

        public final HttpRequest build() {
            return new HttpRequest(this);
        }

        public final Builder callback(final Handler<? super InputStream> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Unlike requestParams, this accepts null; the built request then falls back to an empty
         * header map.
         */
        public final Builder customHeaders(final Map<String, String> customHeaders) {
            this.customHeaders = customHeaders;
            return this;
        }

        public final Builder method(final String method) {
            this.method = method;
            return this;
        }

        public final Builder options(final Map<String, Object> options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public final Builder requestParams(final Map<String, Object> requestParams) {
            if (requestParams != null) {
                this.requestParams = requestParams;
            }
            return this;
        }

        public final Builder responseDestinationFile(final File responseDestinationFile) {
            this.responseDestinationFile = responseDestinationFile;
            return this;
        }

        public final Builder url(final String url) {
            this.url = url;
            return this;
        }
    }
}
