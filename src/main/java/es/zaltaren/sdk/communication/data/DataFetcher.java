/*
 * Contract for loading a value from a context, string arguments and network options, reporting the
 * outcome to a Handler.
 */
package es.zaltaren.sdk.communication.data;

import android.content.Context;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.utils.Handler;

public interface DataFetcher<T> {
  void fetch(Context context, String[] strArr, InternalNetworkOptions internalNetworkOptions,
      Handler<? super T> handler);
}
