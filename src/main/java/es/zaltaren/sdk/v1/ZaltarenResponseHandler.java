/*
 * Generic over the list element type, so one handler shape serves every list fetch; failures reuse
 * the HTTP client's four-part error signature.
 */
package es.zaltaren.sdk.v1;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Legacy (v1) callback of the ZaltarenDataManager list fetchers: the received list, or the error's
 * status code (headers, body and throwable are passed as null by the SDK).
 */
@Deprecated
public interface ZaltarenResponseHandler<T> {

    void onListReceived(List<T> list);

    void onErrorReceived(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
