/*
 * Sends a JSON body with PUT to a path filled from a UrlPath template and passes the reply, parsed
 * by an optional Parser2, to a Handler.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.communication.endpoints.ApiEndpoints.UrlPath;
import es.zaltaren.sdk.communication.endpoints.HttpRequester;
import es.zaltaren.sdk.communication.endpoints.ResultCallback;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import org.json.JSONException;

class PutRequest<T> {
  private final static String logTag = PutRequest.class.getName();
  private final HttpRequester client;
  private UrlPath paramBuilder;
  private Parser2<? extends T> parser;


  /**
   * A null parser makes successful replies arrive as onSuccess(null).
   */
  PutRequest(final HttpRequester httpRequester,
      final UrlPath urlPath,
      final Parser2<? extends T> parser) {
    this.client = httpRequester;
    this.paramBuilder = urlPath;
    this.parser = parser;
  }

  final void put(final String body, final String[] strArr,
      final Handler<? super T> handler) {
    // strArr fills the template before sendJsonRequest is called with the body.
    final String format = this.paramBuilder.format(strArr);
    client.sendJsonRequest("PUT", format, body,
        new ResultCallback.StringCallback() {

          @Override
          public final void onError(final Error error) {
            // Errors are passed on unchanged, and a null handler discards them.
            if (handler != null) {
              handler.onFailure(error);
            }
          }

          @Override
          public final void onSuccess(final String obj) {
            // A null handler drops the reply without parsing it.
            if (handler != null) {
              try {
                if (parser != null) {
                  // This parses the server reply, so the result reflects what the server returned.
                  handler.onSuccess(parser.parse(obj));
                  return;
                }
                handler.onSuccess(null);
              } catch (final JSONException exception) {
                // Malformed JSON in the reply becomes an unreadable-JSON failure instead of an
                // exception thrown from the callback.
                handler.onFailure(ErrorFactory.unreadableJson(exception));
              }
            }
          }
        });
  }
}
