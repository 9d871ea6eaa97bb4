/*
 * Returns copies of an OkHttpClient whose TLS connections use a socket factory from an SSLContext
 * initialised with the platform's default trust managers, built once when the class loads. The
 * static block must run before socketFactory's initializer. Java runs static initializers in
 * textual order, so sslContext is already set when getSocketFactory() is called.
 */
package es.zaltaren.sdk.communication.endpoints.ssl;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class UnsafeSslClient {

    private static final String TAG = UnsafeSslClient.class.getSimpleName();

    public static OkHttpClient withTrustAll(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        // OkHttp needs the X509TrustManager alongside the factory, so the first trust manager is
        // cast. The cast fails if the platform lists another kind first.
        builder.sslSocketFactory(socketFactory, (X509TrustManager) TRUST_MANAGERS[0]);
        return builder.build();
    }

    // Trust managers backed by the platform's default certificate store
    private static final TrustManager[] TRUST_MANAGERS;

    private static final SSLContext sslContext;

    static {
        // Install the platform's default trust manager
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificate store.
            factory.init((KeyStore) null);
            TRUST_MANAGERS = factory.getTrustManagers();
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, TRUST_MANAGERS, new java.security.SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // Any setup failure surfaces as an unchecked exception during class initialisation,
            // and later uses of the class then fail with NoClassDefFoundError.
            throw new RuntimeException(e);
        }
    }

    // Create an ssl socket factory with the default trust manager
    private static final SSLSocketFactory socketFactory = sslContext.getSocketFactory();
}
