/*
 * Reads one user entry from the real-time JSON: the id, geometry.coordinates, and the time,
 * floor_id, yaw and local_coordinates entries of properties. Every field except floor_id is
 * required, and a missing one makes the constructor throw JSONException.
 */
package es.zaltaren.sdk.realtime.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RealTimeUser {

    final String deviceId;
    final String floorId;
    final String time;
    final double latitude;
    final double longitude;
    final double x;
    final double y;
    final double yaw;

    RealTimeUser(JSONObject json) throws JSONException {
        deviceId = json.getString("id");
        JSONArray coordinates = json.getJSONObject("geometry").getJSONArray("coordinates");
        // Index 0 is stored as latitude and index 1 as longitude.
        latitude = coordinates.getDouble(0);
        longitude = coordinates.getDouble(1);

        JSONObject properties = json.getJSONObject("properties");
        time = properties.getString("time");
        // optString returns an empty string if missing.
        floorId = properties.optString("floor_id");
        yaw = properties.getDouble("yaw");

        // local_coordinates supplies x at index 0 and y at index 1.
        JSONArray local = properties.getJSONArray("local_coordinates");
        x = local.getDouble(0);
        y = local.getDouble(1);
    }

    @Override
    public String toString() {
        // The text leaves out the device id and the time.
        return "User{"
                + "latitude=" + latitude
                + ", longitude=" + longitude
                + ", x=" + x
                + ", y=" + y
                + ", yaw=" + yaw
                + ", floorId='" + floorId + '\''
                + '}';
    }
}
