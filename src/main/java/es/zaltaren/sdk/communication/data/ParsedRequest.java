/*
 * Holds the HttpRequester, a UrlPath template and an optional Parser2 that ParsedRequestCallback
 * applies to replies.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.communication.endpoints.ApiEndpoints.UrlPath;
import es.zaltaren.sdk.communication.endpoints.HttpRequester;
import es.zaltaren.sdk.communication.parsers.Parser2;

class ParsedRequest<T> {
  static final String logTag = ParsedRequest.class.getName();
  final HttpRequester client;
  UrlPath paramBuilder;
  Parser2<? extends T> parser;

  ParsedRequest(final HttpRequester httpRequester, final UrlPath urlPath) {
    this(httpRequester, urlPath, (byte) 0);
  }

  private ParsedRequest(final HttpRequester httpRequester,
      final UrlPath paramBuilder,
      final byte b) {
    this.client = httpRequester;
    this.paramBuilder = paramBuilder;
    // ParsedRequestCallback then reports onSuccess(null) unless the package-visible parser field
    // is set afterwards.
    this.parser = null;
  }
}
