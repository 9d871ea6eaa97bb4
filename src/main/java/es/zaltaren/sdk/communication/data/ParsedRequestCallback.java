/*
 * Adapts a string HTTP reply to a Handler, parsing it with the parser of the given ParsedRequest.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.communication.endpoints.ResultCallback;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import org.json.JSONException;

final class ParsedRequestCallback implements ResultCallback.StringCallback {
  final Handler handler;
  final ParsedRequest request;

  ParsedRequestCallback(final ParsedRequest urlPath, final Handler handler) {
    this.request = urlPath;
    this.handler = handler;
  }

  @Override
  public final void onError(final Error error) {
    // A null handler makes both outcomes no-ops.
    if (handler != null) {
      new StringBuilder("onFailure: ").append(error);
      handler.onFailure(error);
    }
  }

  @Override
  public final void onSuccess(final String response) {
    if (handler != null) {
      try {
        // The parser is read when the reply arrives, so one set after construction still applies;
        // a JSONException becomes an unreadable-JSON failure.
        if (request.parser != null) {
          handler.onSuccess(request.parser.parse(response));
          return;
        }
        handler.onSuccess(null);
      } catch (final JSONException exception) {
        handler.onFailure(ErrorFactory.unreadableJson(exception));
      }
    }
  }
}
