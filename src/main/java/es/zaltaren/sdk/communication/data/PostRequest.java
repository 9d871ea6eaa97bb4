/*
 * Sends a JSON body with POST to a path built from a UrlPath template and reports the reply,
 * parsed by an optional Parser2, to a Handler.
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

public class PostRequest<T> {
  static final String logTag = PostRequest.class.getName();
  public final HttpRequester client;
  public UrlPath paramBuilder;
  Parser2<? extends T> parser;

  /**
   * The public constructor has no parser, so successful replies arrive as onSuccess(null).
   */
  public PostRequest(final HttpRequester httpRequester, final UrlPath urlPath) {
    this(httpRequester, urlPath, null);
  }

  PostRequest(final HttpRequester httpRequester,
      final UrlPath urlPath,
      final Parser2<T> parser) {
    this.client = httpRequester;
    this.paramBuilder = urlPath;
    this.parser = parser;
  }

  public final void post(final String jsonBody, final String[] strArr,
      final Handler<? super T> handler) {
    // The template is filled from strArr before sendJsonRequest is called with the body.
    final String format = this.paramBuilder.format(strArr);
    client.sendJsonRequest("POST", format, jsonBody,
        new ResultCallback.StringCallback() {

          @Override
          public final void onError(final Error error) {
            // A null handler discards errors and replies alike.
            if (handler != null) {
              new StringBuilder("onFailure: ").append(error);
              handler.onFailure(error);
            }
          }

          @Override
          public final void onSuccess(final String response) {
            if (handler != null) {
              // A JSONException from the parser is reported as an unreadable-JSON failure rather
              // than thrown out of the callback.
              try {
                if (parser != null) {
                  handler.onSuccess(parser.parse(response));
                  return;
                }
                // Without a parser the raw reply is dropped and the handler only learns that the
                // request succeeded.
                handler.onSuccess(null);
              } catch (final JSONException exception) {
                handler.onFailure(ErrorFactory.unreadableJson(exception));
              }
            }
          }
        });
  }
}
