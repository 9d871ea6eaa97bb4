/*
 * Bundles the fetcher, handler, network options, string arguments and context of one
 * DataFetcher.fetch call, so the call can be held as a single object.
 */
package es.zaltaren.sdk.communication.data;

import android.content.Context;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.utils.Handler;

final class RequestHolder<T> {

  DataFetcher<T> fetcher;
  Context context;
  InternalNetworkOptions options;
  String[] params;
  Handler<T> handler;

  RequestHolder(DataFetcher<T> fetcher,
      Handler<T> handler,
      InternalNetworkOptions options,
      String[] params,
      Context context) {
    this.fetcher = fetcher;
    this.handler = handler;
    this.options = options;
    this.params = params;
    this.context = context;
  }

}
