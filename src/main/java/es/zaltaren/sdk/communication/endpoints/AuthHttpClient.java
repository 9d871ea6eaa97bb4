/*
 * Holds the SDK's login credentials and current JWT, and plugs them into OkHttp through two
 * objects: an interceptor that adds the Bearer header to outgoing requests, and an authenticator
 * that handles 401 responses by logging in again or retrying. setUserPass or setApiKey store Basic
 * credentials. A login POST exchanges those credentials for a JWT; refreshToken sends it
 * asynchronously and refreshTokenSync sends it from inside the authenticator. setToken then
 * decodes the JWT payload into tokenInfo and session and builds authHeader. Callers' threads and
 * OkHttp's threads share authHeader, authType and credentials, so the methods that write them are
 * synchronized. reset clears everything back to NONE.
 */
package es.zaltaren.sdk.communication.endpoints;

import android.util.Base64;

import es.zaltaren.sdk.communication.parsers.StringPair;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.parsers.AuthTokenParsers;
import es.zaltaren.sdk.communication.parsers.TokenClaimsParsers.UserSessionParser;
import es.zaltaren.sdk.model.auth.session.UserSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONException;

public class AuthHttpClient {
    private static final String TAG = AuthHttpClient.class.getSimpleName();

    private static boolean alwaysAuthorize = false; // when true, the Authorization header is sent to every host, not only the SDK's own ones

    /**
     * Basic Authorization value that is sent only on the login request; it stays empty until
     * setUserPass or setApiKey is called.
     */
    private String credentials = "";
    /**
     * Holds "Bearer <jwt>" once setToken succeeds. The interceptor adds it even while it is empty.
     * The authenticator compares it with the failed request's header to tell whether the rejected
     * token is still the current one.
     */
    private String authHeader = "";

    /** tells whether we have credentials set and how we'll use them **/
    private AuthType authType = AuthType.NONE;
    /** strategy to refresh the jwt token **/
    private AuthType loginType = AuthType.NONE;
    /** provided user name or api key **/
    public String username;
    /** token and identifiers **/
    public UserSession tokenInfo;
    /**
     * Pair of userId and token, built in setTokenInfo; null whenever no token is set.
     */
    public StringPair session;

    /** http client used for login requests **/
    private OkHttpClient client;

    /**
     * Package-private; HttpRequester creates the single instance and shares its interceptor and
     * authenticator.
     */
    AuthHttpClient() {
        buildClient();
    }

    /**
     * Keeps tokenInfo and session in step; passing null clears both.
     */
    private void setTokenInfo(UserSession info) {
        tokenInfo = info;
        session = info != null ? new StringPair(info.userId, info.token) : null;
    }

    /**
     * Takes the middle (payload) segment of a header.payload.signature JWT, decodes it as URL-safe
     * Base64, and parses the UTF-8 JSON. For "aaa.bbb.ccc" it decodes "bbb". A string with no dot
     * throws an IndexOutOfBoundsException subclass, which setToken catches.
     */
    private synchronized UserSession parseToken(String jwtToken) throws UnsupportedEncodingException, JSONException, NullPointerException, IndexOutOfBoundsException {
        String rawInfo = jwtToken.split("\\.")[1];
        byte[] rawDecodedInfo = Base64.decode(rawInfo, Base64.URL_SAFE);
        String decodedInfo = new String(rawDecodedInfo, "UTF-8");
        return UserSessionParser.parseSession(decodedInfo);
    }

    private void buildClient() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor())
                .addInterceptor(LoggingInterceptors.createLoggingInterceptor())
                .build();
    }

    // region connection-related

    // always called inside a separate thread
    private synchronized boolean refreshTokenSync() throws IOException {
        // Without credentials no network call is made, and the authenticator then gives up on the
        // 401.
        if(!hasCredentials()) return false; // no credentials, no attempt

        new StringBuilder("getJwtSync: ")
                .append(authType)
                .append(" ")
                .append(credentials);

        Request request = buildLoginRequest();

        // Blocking call on the login client. That client has no authenticator, so a 401 here is
        // returned as a failure instead of re-entering authenticate.
        Response response = client.newCall(request).execute();
        // Any non-2xx status closes the body and returns false, which makes the authenticator
        // return null so the original 401 reaches the caller.
        if(!HttpStatus.isSuccessful(response.code())) {
            response.close();
            return false;
        }

        try {
            String jwt = AuthTokenParsers.AccessTokenParser.parseAccessToken(response.body().string());
            // Returns false if the JWT cannot be decoded; in that case the old token state is left
            // unchanged.
            return setToken(jwt);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private Request buildLoginRequest() {
        // Chooses the endpoint by loginType rather than authType, because authType becomes TOKEN
        // after the first successful login, while loginType keeps how to log in again.
        ApiEndpoints.UrlPath endpoint = (loginType == AuthType.USERPASS)? ApiEndpoints.ACCESS_TOKENS : ApiEndpoints.ACCESS_TOKENS_APIKEY;
        String url = endpoint.format();

        // POST with an empty body; the only thing that identifies the caller is the Basic
        // credentials header.
        return new Request.Builder()
                .post(RequestBody.create(null, ""))
                .header("Authorization", credentials)
                .url(url)
                .build();
    }

    // endregion connection-related

    // region authenticators & interceptors

    // this authenticator handles two scenarios:
    // 1) refresh the token with the stored credentials on an incoming 401 response
    // 2) retry with the current header when the token was set directly by the user

    Authenticator authenticator = new Authenticator() { // called after receiving a 401 response
        // The retry count lives in each request's tag, and returning null hands the 401 to the
        // caller. Trace: first 401, tag null, count 0, retry tagged 1; second 401, count 1, retry
        // tagged 2; third 401, count 2 ≥ maxRetries 2, so null. At most two retries are made.
        @Override public final synchronized Request authenticate(Route route, Response response) throws IOException {
            Request newRequest;

            int priorCount = AuthHttpClient.RetryCounter.getRetryCount(response);

            if(RetryCounter.getRetryCount(response) >= retryCounter.maxRetries) {
                // max number of retries reached, aborting
                return null;
            }

            // The tag holds the count as an Integer. The response is rebuilt around the tagged
            // request so that retryWithRefresh and withAuthHeader build on it and carry the count
            // forward.
            newRequest = response.request().newBuilder()
                    .tag(RetryCounter.getRetryCount(response) + 1)
                    .build();
            response = response.newBuilder().request(newRequest).build();

            if(authHeader.equals(response.request().header("Authorization"))) {
                // token expired: refresh it synchronously
                return this.retryWithRefresh(response);
            } else if(hasCredentials() == false) {
                // invalid jwt set by the user and no credentials to request a new one
                return null;
            }

            // Reached only when the failed request carried a header other than the current
            // authHeader. With TOKEN, the token has changed since the request was sent, so
            // retrying with the current header is enough.
            switch(authType) {
                case APIKEY:    // fall through
                case USERPASS:
                    return this.retryWithRefresh(response);

                case TOKEN:
                    // jwt set by the user: retry with the current auth header
                    return this.withAuthHeader(response);

                case NONE: // reserved for session close
                    return null;
            }

            return null;
        }

        // Blocks this OkHttp thread on a login. On success the request is rebuilt with the newly
        // set authHeader.
        private Request retryWithRefresh(Response response) throws IOException {
            boolean newToken = refreshTokenSync();
            if(newToken) {
                return withAuthHeader(response);
            } else {
                return null;
            }
        }
        // Replaces the Authorization header with the current authHeader; the retry tag set above
        // is kept.
        private Request withAuthHeader(Response response) {
            return response.request().newBuilder()
                    .header("Authorization", authHeader)
                    .build();
        }

        // Supplies only the limit; the count itself is never stored here.
        RetryCounter retryCounter = new RetryCounter();
    };

    Interceptor authHeaderInterceptor = new Interceptor() { // called before every request
        @Override public final Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            Request.Builder newRequestBuilder = original.newBuilder();

            HttpUrl url = original.url();
            String host = url.host();

            // Only hosts ending in this suffix get the token, unless alwaysAuthorize is set.
            if (host.endsWith(".acme.example") || alwaysAuthorize) {
                newRequestBuilder.header("Authorization", authHeader);
            }

            return chain.proceed(newRequestBuilder.build());
        }
    };


    // endregion authenticators & interceptors

    // region misc

    public final synchronized void reset() {
        // With authType NONE, hasCredentials is false, so every send fails early with
        // invalidCredentials until new credentials or a token are set.
        authType = AuthType.NONE;
        loginType = AuthType.NONE;
        username = "";
        credentials = "";
        authHeader = "";
        session = null;
        tokenInfo = null;
    }

    /**
     * Asynchronous counterpart of refreshTokenSync. cb runs on an OkHttp thread; HttpRequester
     * wraps it so that it reaches the main thread.
     */
    final synchronized void refreshToken(final ResultCallback.StringCallback cb) {
        if(!hasCredentials()) {
            cb.onError(ErrorFactory.invalidCredentials("No credentials set"));
            return;
        }

        Request request = buildLoginRequest();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                cb.onError(ErrorFactory.ioError(e));
            }

            @Override
            public final void onResponse(Call call, Response response) {
                // A 401 on the login means the stored credentials were rejected; it is reported
                // with the status message as detail.
                if (response.code() == 401) {
                    response.close();
                    cb.onError(ErrorFactory.invalidCredentials(response.message()));
                } else if (!HttpStatus.isSuccessful(response.code())) {
                    response.close();
                    cb.onError(ErrorFactory.httpError(response.code(), response.request().url().url().toString(), response.request().method()));
                } else {
                    try {
                        String token = AuthTokenParsers.AccessTokenParser.parseAccessToken(response.body().string());
                        if (setToken(token)) {
                            cb.onSuccess("");
                        } else {
                            // A 2xx response whose token cannot be decoded is reported as
                            // unreadable JSON.
                            cb.onError(ErrorFactory.unreadableJson(new JSONException("Invalid token")));
                        }
                    } catch (IOException e) {
                        cb.onError(ErrorFactory.unknownError(e));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cb.onError(ErrorFactory.unreadableJson(e));
                    }
                }
            }
        });
    }

    /** Returns whether jwt was given and could be read, and so is now the token in use. */
    final synchronized boolean setToken(String jwt) {
        try {
            if(jwt != null) {
                // Parsing runs first, so a malformed JWT throws before authType and authHeader
                // change.
                this.setTokenInfo(parseToken(jwt));

                authType = AuthType.TOKEN;
                authHeader = "Bearer " + jwt;
                // tokenInfo.token holds the full JWT string, not only its payload.
                tokenInfo.token = jwt;
                return true;
            } else {
                // Passing null clears the token and sets authType to NONE, so hasCredentials
                // becomes false.
                setTokenInfo(null);
                authType = AuthType.NONE;
                authHeader = "";
            }
        } catch (UnsupportedEncodingException | JSONException | NullPointerException | IndexOutOfBoundsException e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Calls reset first so no token from a previous identity survives. Credentials.basic encodes
     * "user:password" as a Basic header value.
     */
    public final synchronized void setUserPass(String user, String password) {
        reset();
        authType = AuthType.USERPASS;
        loginType = AuthType.USERPASS;
        username = user;
        credentials = Credentials.basic(user, password);
    }

    public final synchronized void setApiKey(String apiKey, String secretKey) {
        reset();
        authType = AuthType.APIKEY;
        loginType = AuthType.APIKEY;
        username = apiKey;
        credentials = Credentials.basic(apiKey, secretKey);
    }

    /**
     * Also true after setToken, because authType is TOKEN then; false before any setter and after
     * reset.
     */
    public final boolean hasCredentials() {
        return authType != AuthType.NONE && username != null && !username.equals(" ");
    }

    /**
     * Disabling rebuilds the login client; enabling leaves the current client as it is.
     */
    public final synchronized void setLoggingEnabled(boolean enable) {
        if (!enable) {
            buildClient();
        }
    }

    private static enum AuthType {
        NONE,
        USERPASS,
        APIKEY,
        TOKEN
    }

    static final class RetryCounter {
        /**
         * An untagged request counts as 0. A tag that is not an Integer would throw
         * ClassCastException.
         */
        static int getRetryCount(Response response) {
            return (response.request().tag() == null)
                    ? 0
                    : (int)response.request().tag()
                    ;
        }
        final int maxRetries = 2;
    }
    // endregion misc
}
