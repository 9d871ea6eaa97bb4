/*
 * Hands out one shared HttpLoggingInterceptor; each call resets its level to NONE, so every client
 * built with it logs nothing.
 */
package es.zaltaren.sdk.communication.endpoints;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptors {
    private static final HttpLoggingInterceptor.Level LOG_LEVEL = HttpLoggingInterceptor.Level.BASIC;
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

    public static Interceptor createLoggingInterceptor() {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

}
