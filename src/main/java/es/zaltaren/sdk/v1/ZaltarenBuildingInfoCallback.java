/*
 * Reports a building fetch either as a loosely typed table of parts or as raw HTTP failure details
 * built on the HTTP client's Header type.
 */
package es.zaltaren.sdk.v1;

import cz.msebera.android.httpclient.Header;

import java.util.Hashtable;

/**
 * Legacy (v1) callback of ZaltarenDataManager.fetchBuildingInfo: a table with the keys "levels",
 * "pois", "events", "outdoorPOIs" and "routeCalculator", or the error's status code.
 */
@Deprecated
public interface ZaltarenBuildingInfoCallback {

    void onSuccess(Hashtable<String, Object> buildingInfo);

    void onError(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
