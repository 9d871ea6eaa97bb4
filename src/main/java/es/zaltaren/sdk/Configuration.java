package es.zaltaren.sdk;

import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.communication.endpoints.HttpRequester;
import es.zaltaren.sdk.internal.SdkContainer;

import java.util.concurrent.TimeUnit;

/**
 * Configure core settings.
 */
@SuppressWarnings("WeakerAccess")
public class Configuration {

    private static final String TAG = Configuration.class.getSimpleName();
    private long cacheMaxAge;
    private final MapApi sslSettings;
    private final HttpRequester sessionStore;
    private final CacheManager accountStore;

    /**
     * Only ZaltarenSdk.init creates this, and it passes in collaborators that the rest of the SDK
     * shares, so settings changed here affect every manager built from them.
     */
    Configuration(MapApi sslSettings, HttpRequester sessionStore, CacheManager accountStore) {
        this.sslSettings = sslSettings;
        this.sessionStore = sessionStore;
        this.accountStore = accountStore;
        // The default cache age is 5 seconds, which is stored as 5000 milliseconds.
        setCacheMaxAge(5, TimeUnit.SECONDS);
    }

    /**
     * <p>Allow or disallow connecting to services whose SSL server certificate is not valid.</p>
     *
     * @param enable <em>true</em> to accept invalid SSL server certificates, or <em>false</em> to
     * require valid ones.
     * @return true if the the configuration has been properly applied
     */
    public synchronized boolean allowInvalidSSLCertificate(boolean enable) {
        sslSettings.setAllowInvalidSsl(enable);
        return true;
    }

    /**
     * @return The email which is currently configured.
     */
    public synchronized String currentEmailAccount() { return sessionStore.authClient.username; }

    /**
     * @return maximum age of timestamps to return from cache.
     */
    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    /**
     * @return True iff calls to services will accept invalid SSL certificates.
     */
    public boolean isAllowInvalidSSLCertificate() {
        return sslSettings.isAllowInvalidSsl();
    }

    /**
     * Apply login credentials to be used in requests to Zaltaren services.
     *
     * @param user account email
     * @param pass API key
     * @return true once the credentials have been applied
     */
    public synchronized boolean setApiKey(String user, String pass) {
        if (user == null || user.length() == 0) {
            throw new IllegalArgumentException("email was null or empty");
        }
        if (pass == null || pass.length() == 0) {
            throw new IllegalArgumentException("apiKey was null or empty");
        }
        // Credentials are applied to the requester first, and then the cache is initialised for
        // this user.
        sessionStore.authClient.setApiKey(user, pass);
        accountStore.init(user);
        return true;
    }

    /**
     * @param maxAge before which stored data can be used to reply to a request.
     * @param tUnit of the time value given as first parameter.
     * @return True if the value has been properly set.
     */
    public synchronized boolean setCacheMaxAge(final long maxAge, final TimeUnit tUnit) {
        // Zero is accepted and stored as 0 ms. Only negative values are rejected.
        if(maxAge < 0) {
            throw new IllegalArgumentException("maxAge was a negative number");
        } else if(tUnit == null) {
            throw new IllegalArgumentException("timeUnit was null");
        } else {
            // The value is always stored in milliseconds, whatever unit is given. For example, (2,
            // MINUTES) becomes 120000.
            this.cacheMaxAge = tUnit.toMillis(maxAge);
            return true;
        }
    }

    /**
     * Sets the URL of the Zaltaren Dashboard to use. A null URL is ignored.
     *
     * @param url new URL to use
     */
    public synchronized void setDashboardURL(String url) {
        // A null URL leaves the current base URL as it is instead of throwing.
        if (url == null) {
            return;
        }
        SdkContainer.setBaseUrl(url);
    }

    /**
     * Both values must be non-empty. The cache is re-initialised for the given user every time the
     * credentials change.
     */
    public synchronized boolean setUserPass(String user, String pass) {
        if (user == null || user.length() == 0) {
            throw new IllegalArgumentException("email was null or empty");
        }
        if (pass == null || pass.length() == 0) {
            throw new IllegalArgumentException("password was null or empty");
        }
        sessionStore.authClient.setUserPass(user, pass);
        accountStore.init(user);
        return true;
    }

    /**
     * This reads the shared endpoint value, so it reflects whatever base URL was last set.
     */
    public synchronized String getDashboardURL() {
        return ApiEndpoints.BASE_URL.format();
    }
}
