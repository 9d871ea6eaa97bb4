/*
 * Delivers the route calculator on success, or the HTTP client's four-part failure data: status,
 * headers, body and throwable.
 */
package es.zaltaren.sdk.v1;

import cz.msebera.android.httpclient.Header;

/**
 * Legacy (v1) callback of ZaltarenDataManager.fetchRouteCalculatorForBuilding.
 */
@Deprecated
public interface ZaltarenRouteCalculatorResponseHandler {

    void onRouteCalculatorReceived(ZaltarenRouteCalculator routeCalculator);

    void onErrorReceived(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
