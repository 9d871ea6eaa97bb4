/*
 * Builds cache path strings: a per-API-key root under "cache/", named by the sha1Hex values of the
 * base URL and the key, and building paths of the form "buildings/<id>/<type>[/<floor>]" that
 * callers resolve under that root.
 */
package es.zaltaren.sdk.communication.cache;

import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;

public final class CacheKeys {

    public static String getDeviceKey() {
        String cachedApi = ApiEndpoints.BASE_URL.format();
        return DeviceUtils.sha1Hex(cachedApi);
    }

    /**
     * The result is "cache/<sha1Hex of base URL>/<sha1Hex of apiKey>", so each key and base URL
     * combination gets its own folder.
     */
    public static String cacheKey(String apiKey) {
        return String.format("%s/%s/%s", "cache", getDeviceKey(), DeviceUtils.sha1Hex(apiKey));
    }

    public static String buildingPath(String buildingId, String type) {
        return "buildings/" + buildingId + "/" + type;
    }

    /**
     * Cache key of a building file: ("b1", "f1", "areas.json") gives "buildings/b1/f1/areas.json".
     */
    public static String of(String buildingId, String... path) {
        return buildingPath(buildingId, String.join("/", path));
    }

    public static String buildingSubPath(String buildingId, String type, String floor_id) {
        return "buildings/" + buildingId + "/" + type + "/" + floor_id;
    }

}
