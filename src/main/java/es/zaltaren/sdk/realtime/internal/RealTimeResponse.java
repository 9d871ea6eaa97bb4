/*
 * Turns a parsed JSON body into users, one per feature, kept in array order.
 */
package es.zaltaren.sdk.realtime.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of GET api/v1/realtime/building/{id}: a GeoJSON feature collection whose features
 * are the users of the building, each read by {@link RealTimeUser}. A missing list means no users.
 */
final class RealTimeResponse {

    final List<RealTimeUser> users = new ArrayList<>();

    RealTimeResponse(JSONObject json) throws JSONException {
        // optJSONArray also gives null when the key holds a non-array value.
        JSONArray features = json.optJSONArray("features");
        if (features != null) {
            for (int i = 0; i < features.length(); i++) {
                // A feature that is not an object makes getJSONObject throw, failing the whole
                // response.
                users.add(new RealTimeUser(features.getJSONObject(i)));
            }
        }
    }
}
