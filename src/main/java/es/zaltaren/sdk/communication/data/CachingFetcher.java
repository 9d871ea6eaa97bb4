/*
 * Fetches raw bytes over HTTP, optionally backed by a CacheStore of input streams, and hands the
 * parsed result to a Handler. fetch chooses cache or network from the cache strategy and
 * connectivity. Network replies are stored under the cache key and parsed by handleStream, while
 * failures go through handleError, which may answer from the cached stream instead. Caching takes
 * part only when both cacheKey and cache are set; the four-argument constructor leaves them null,
 * so that form always goes to the network.
 */
package es.zaltaren.sdk.communication.data;

import android.content.Context;

import es.zaltaren.sdk.communication.cache.store.CacheStore;
import es.zaltaren.sdk.communication.converters.ResponseParser;
import es.zaltaren.sdk.communication.endpoints.HttpRequester;
import es.zaltaren.sdk.communication.endpoints.MainThreadByteCallback;
import es.zaltaren.sdk.communication.endpoints.ResultCallback;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class CachingFetcher<T> implements DataFetcher {
  private static final String logTag = CachingFetcher.class.getSimpleName();
  /**
   * With this or cacheKey null or empty, no lookups and no writes happen.
   */
  private CacheStore<InputStream> cache = null;
  private String cacheKey = null;
  private final HttpRequester client;
  private ResponseParser<? extends T> parser = null;
  private String requestName;
  /**
   * May hold format specifiers that String.format fills from the fetch arguments.
   */
  private String url;

  public CachingFetcher(final HttpRequester httpRequester, final String url,
      final ResponseParser<? extends T> responseParser, final String requestName) {
    this(httpRequester,
        url,
        null,
        null,
        responseParser,
        requestName);
  }

  public CachingFetcher(final HttpRequester httpRequester,
      String url,
      final String cacheKey,
      final CacheStore<InputStream> cacheStore,
      final ResponseParser<? extends T> responseParser,
      final String requestName) {
    this.client = httpRequester;
    this.url = url;
    this.cacheKey = cacheKey;
    this.cache = cacheStore;
    this.parser = responseParser;
    this.requestName = requestName;
  }

  /**
   * Serves the cached stream in place of the error unless there is no cached value or the code
   * lies in 400..499; a 404 is reported even with a cache, while a 500 with a cached stream yields
   * the cached result.
   */
  private void handleError(Error error,
      CacheEntry<InputStream> cacheEntry,
      Handler<? super T> handler) {
    if (handler != null) {
      if (cacheEntry == null
          || cacheEntry.value == null
          || (error.getCode() >= 400 && error.getCode() <= 499)) {
        new StringBuilder("fetch: server error: ").append(error.getMessage());
        new StringBuilder("Error ").append(this.requestName);
        DebugFlags.trace();
        handler.onFailure(error);
      } else {
        handleStream(cacheEntry.value, handler);
      }
    }
  }

  /**
   * A null stream or a null parse result becomes an internal error, and with no parser the handler
   * gets onSuccess(null) without the stream being read.
   */
  private void handleStream(final InputStream inputStream, final Handler<? super T> handler) {
    if (inputStream == null) {
      new StringBuilder("Error ").append(this.requestName);
      DebugFlags.trace();
      handler.onFailure(es.zaltaren.sdk.error.impl.ErrorFactory.internalError("response is null"));
      return;
    }
    final ResponseParser<? extends T> responseParser = this.parser;
    if (responseParser != null) {
      final T parse = responseParser.parse(inputStream);
      if (parse == null) {
        new StringBuilder("Error ").append(this.requestName);
        DebugFlags.trace();
        handler.onFailure(es.zaltaren.sdk.error.impl.ErrorFactory.internalError("content is null"));
        return;
      }
      new StringBuilder("Finish ").append(this.requestName);
      DebugFlags.trace();
      handler.onSuccess(parse);
      return;
    }
    new StringBuilder("Finish ").append(this.requestName);
    DebugFlags.trace();
    handler.onSuccess(null);
  }

  @Override
  public final void fetch(final Context context,
      final String[] strArr,
      final InternalNetworkOptions internalNetworkOptions,
      final Handler handler) {
    // Without a handler no cache read or request is made.
    if (handler == null) {
      return;
    }
    InternalNetworkOptions networkOptions = internalNetworkOptions;
    // Falls back to the default options from NetworkOptionsProvider when none are given.
    if (internalNetworkOptions == null) {
      networkOptions = new NetworkOptionsProvider().getOptions();
    }
    new StringBuilder("Start ").append(this.requestName)
        .append(" - ")
        .append(networkOptions.getCacheStrategy().name().toUpperCase());
    DebugFlags.trace();
    CacheEntry<InputStream> cacheEntry = null;
    final boolean ignoreCache =
        networkOptions.getCacheStrategy() == NetworkOptions.CacheStrategy.IGNORE_CACHE;
    final boolean serverFirst =
        networkOptions.getCacheStrategy() == NetworkOptions.CacheStrategy.SERVER_FIRST;
    final boolean cacheFirst =
        networkOptions.getCacheStrategy() == NetworkOptions.CacheStrategy.CACHE_FIRST;
    // IGNORE_CACHE skips the lookup, leaving cacheEntry null so the request goes to the network.
    if (!ignoreCache && this.cacheKey != null && !this.cacheKey.isEmpty() && this.cache != null) {
      cacheEntry = this.cache.get(this.cacheKey);
    }
    boolean entryValid = false;
    // CACHE_FIRST accepts any entry found; the other strategies reject an entry only when it is
    // expired and the network is up, so an expired entry is still used offline.
    if (cacheEntry != null) {
      if (!cacheFirst) {
        if (!(cacheEntry.expired && DeviceUtils.isNetworkAvailable(context))) {
          entryValid = true;
        }
      } else {
        entryValid = true;
      }
    }
    // SERVER_FIRST goes to the server even with a usable entry; the entry is kept so handleError
    // can fall back to it.
    if (!entryValid || serverFirst) {
      String url = this.url;
      // Offline, a connection error goes to handleError, which serves the cached entry if one
      // exists and the error code is outside 400..499.
      if (!DeviceUtils.isNetworkAvailable(context)) {
        new StringBuilder().append(this.requestName).append(" - getting from cache; no internet");
        DebugFlags.trace();
        handleError(ErrorFactory.connectionError(), cacheEntry, handler);
        return;
      }
      new StringBuilder().append(this.requestName).append(" - getting from server");
      DebugFlags.trace();
      final HttpRequester httpRequester = this.client;
      // With url "b/%s" and {"12"} the request goes to "b/12"; a null or empty array leaves the
      // url unchanged.
      if (strArr != null && strArr.length > 0) {
        url = String.format(url, (Object[]) strArr);
      }
      // Copied to an effectively final local so the anonymous callback can capture it.
      final CacheEntry<InputStream> cached = cacheEntry;
      ResultCallback.ByteArrayCallback callback = new ResultCallback.ByteArrayCallback() {

        @Override
        public final void onError(final Error error) {
          handleError(error, cached, handler);
        }

        @Override
        public final void onSuccess(final byte[] bytes) {
          final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
          // The reply is stored even under IGNORE_CACHE, since only the key and the store are
          // checked.
          if (cacheKey != null
              && !cacheKey.isEmpty()
              && cache != null) {
            cache.put(cacheKey, byteArrayInputStream);
          }
          if (handler != null) {
            // A second stream over the same bytes, so reading it does not consume the stream just
            // put in the cache.
            handleStream(new ByteArrayInputStream(bytes), handler);
          }
        }
      };

      Map<String, String> headers = Collections.emptyMap();
      Map<String, String> queryParams = Collections.emptyMap();
      // Missing credentials are reported through the callback, so they reach handleError and may
      // still be answered from the cache, depending on the error code.
      if (!httpRequester.authClient.hasCredentials()) {
        callback.onError(ErrorFactory.requestError("No credentials set"));
        return;
      }
      final HttpUrl httpUrl = HttpRequester.buildUrl(url, queryParams);
      // A url that cannot be parsed is handed to failInvalidUrl together with the callback instead
      // of being sent.
      if (httpUrl == null) {
        HttpRequester.failInvalidUrl(url, callback);
        return;
      }
      httpRequester.enqueueRequest(new Request.Builder()
              .headers(HttpRequester.toHeaders(headers))
              .url(httpUrl)
              .build(),
          new MainThreadByteCallback(callback));
      return;
    }
    new StringBuilder().append(this.requestName).append(" - getting from cache");
    DebugFlags.trace();
    // Reached only with a usable entry under a strategy other than SERVER_FIRST, so cacheEntry is
    // non-null here; a null value inside it still becomes an internal error in handleStream.
    handleStream(cacheEntry.value, handler);
  }
}
