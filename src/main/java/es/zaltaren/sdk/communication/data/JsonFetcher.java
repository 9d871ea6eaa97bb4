/*
 * Loads JSON for a UrlPath through GET requests, choosing cache or network with the same strategy
 * rules as the byte-based fetcher. A value is built in two steps: the ResponseParser reads the
 * stream into a String and the Parser2 parses that JSON. Replies are cached as bytes under the
 * cache key when a store is set, and parsing of fresh replies is posted to the main looper. Server
 * errors and missing connectivity go through handleError, which may answer from the cached stream
 * instead.
 */
package es.zaltaren.sdk.communication.data;

import android.content.Context;
import android.os.Looper;

import es.zaltaren.sdk.communication.cache.store.CacheStore;
import es.zaltaren.sdk.communication.converters.ResponseParser;
import es.zaltaren.sdk.communication.converters.StringConverter;
import es.zaltaren.sdk.communication.endpoints.ApiEndpoints.UrlPath;
import es.zaltaren.sdk.communication.endpoints.HttpRequester;
import es.zaltaren.sdk.communication.endpoints.ResultCallback;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.parsers.Parser2;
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

import org.json.JSONException;

public class JsonFetcher<T> implements DataFetcher {
  static final String logTag = JsonFetcher.class.getSimpleName();
  CacheStore<InputStream> cache = null;
  String cacheKey = null;
  private final HttpRequester client;
  Parser2<? extends T> jsonParser = null;
  private ResponseParser<String> responseParser;
  private String requestName;
  private UrlPath paramBuilder;

  /**
   * Sets no cache and no Parser2, so each successful fetch delivers onSuccess(null) and offline
   * calls fail.
   */
  JsonFetcher(final HttpRequester httpRequester,
      final UrlPath urlPath,
      final String requestName) {
    this(httpRequester,
        urlPath,
        null,
        null,
        new StringConverter(),
        null,
        requestName);
  }

  public JsonFetcher(final HttpRequester httpRequester,
      final UrlPath paramBuilder,
      final String cacheKey,
      final CacheStore<InputStream> cache,
      final ResponseParser<String> responseParser,
      final Parser2<? extends T> jsonParser,
      final String requestName) {
    this.client = httpRequester;
    this.cacheKey = cacheKey;
    this.paramBuilder = paramBuilder;
    this.responseParser = responseParser;
    this.cache = cache;
    this.jsonParser = jsonParser;
    this.requestName = requestName;
  }

  /**
   * With a null parser the stream is not read and the handler gets null; a JSONException thrown
   * while parsing becomes an unreadable-JSON failure instead of escaping.
   */
  private void parseStream(final Parser2<? extends T> parser,
      final InputStream inputStream,
      final Handler<? super T> handler) {
    try {
      if (inputStream == null) {
        new StringBuilder("Error ").append(this.requestName);
        DebugFlags.trace();
        handler.onFailure(es.zaltaren.sdk.error.impl.ErrorFactory.internalError("jsonStream is null"));
        return;
      }
      if (parser != null) {
        final String json = this.responseParser.parse(inputStream);
        new StringBuilder("Finish ").append(this.requestName);
        DebugFlags.trace();
        handler.onSuccess(parser.parse(json));
        return;
      }
      new StringBuilder("Finish ").append(this.requestName);
      DebugFlags.trace();
      handler.onSuccess(null);
    } catch (final JSONException e) {
      new StringBuilder("Error ").append(this.requestName);
      DebugFlags.trace();
      handler.onFailure(ErrorFactory.unreadableJson(e));
    }
  }

  /**
   * The handler is not checked for null here; fetch returns early on a null handler, and every
   * call made from fetch and its callback passes that same non-null handler.
   */
  private void handleError(Error error,
      CacheEntry<InputStream> cacheEntry,
      Handler<? super T> handler) {
    new StringBuilder("fetch: server error response: ").append(error);
    // A 4xx code is reported even when a cached value exists; any other code with a cached value
    // is answered from the cache.
    if (cacheEntry == null
        || cacheEntry.value == null
        || (error.getCode() >= 400 && error.getCode() <= 499)) {
      new StringBuilder("Error ").append(this.requestName);
      DebugFlags.trace();
      handler.onFailure(error);
    } else {
      parseStream(jsonParser, cacheEntry.value, handler);
    }
  }

  @Override
  public final void fetch(final Context context,
      final String[] strArr,
      final InternalNetworkOptions internalNetworkOptions,
      final Handler handler) {
    if (handler == null) {
      return;
    }
    InternalNetworkOptions networkOptions = internalNetworkOptions;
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
    // IGNORE_CACHE skips the lookup, so cacheEntry stays null and the server is asked.
    if (!ignoreCache && this.cacheKey != null && !this.cacheKey.isEmpty() && this.cache != null) {
      cacheEntry = this.cache.get(this.cacheKey);
    }
    boolean cacheValid = false;
    // An expired entry is still used while offline, but refetched when the network is up, unless
    // the strategy is CACHE_FIRST, which accepts any entry.
    if (cacheEntry != null) {
      if (!cacheFirst) {
        if (!(cacheEntry.expired && DeviceUtils.isNetworkAvailable(context))) {
          cacheValid = true;
        }
      } else {
        cacheValid = true;
      }
    }
    if (!cacheValid || serverFirst) {
      // Offline, the connection error goes to handleError, which can fall back to the cached
      // entry.
      if (!DeviceUtils.isNetworkAvailable(context)) {
        new StringBuilder().append(this.requestName).append(" - getting from cache; no internet");
        DebugFlags.trace();
        handleError(ErrorFactory.connectionError(), cacheEntry, handler);
        return;
      }
      new StringBuilder().append(this.requestName).append(" - getting from server");
      DebugFlags.trace();
      final String format = this.paramBuilder.format(strArr);
      final HttpRequester httpRequester = this.client;
      final CacheEntry<InputStream> cached = cacheEntry;
      final ResultCallback.StringCallback callback = new ResultCallback.StringCallback() {

        @Override
        public final void onError(final Error error) {
          handleError(error, cached, handler);
        }

        @Override
        public final void onSuccess(final String response) {
          // getBytes uses the platform default charset for both the cached copy and the parsed
          // copy.
          final byte[] bytes = response.getBytes();
          if (cacheKey != null
              && !cacheKey.isEmpty()
              && cache != null) {
            // Stored even under IGNORE_CACHE, since only the key and store are checked.
            cache.put(JsonFetcher.this.cacheKey, new ByteArrayInputStream(bytes));
          }
          // Parsing and the handler call run on the main thread through the main Looper, whatever
          // thread delivered the response.
          new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              // A fresh stream, so reading it does not consume the stream placed in the cache.
              parseStream(jsonParser, new ByteArrayInputStream(response.getBytes()), handler);
            }
          });
        }
      };
      httpRequester.sendGetRequest(format, Collections.emptyMap(), Collections.emptyMap(), callback);
      return;
    }
    // Reached only with a usable entry and no SERVER_FIRST; the cached stream is parsed at once on
    // the calling thread.
    parseStream(jsonParser, cacheEntry.value, handler);
    new StringBuilder().append(this.requestName).append(" - getting from cache");
    DebugFlags.trace();
  }
}
