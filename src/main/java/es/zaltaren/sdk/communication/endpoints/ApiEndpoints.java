/*
 * Builds the server's REST endpoint URLs as a tree of UrlPath nodes rooted at BASE_URL. Each node
 * holds one path segment and a link to its parent. A full URL is assembled on demand by format(),
 * which walks up the parents, joins the segments with "/" and then fills any %s placeholders from
 * the arguments in order. Segments are read at format time, so setBaseUrl changes the prefix of
 * every endpoint declared here, including endpoints already handed out.
 */
package es.zaltaren.sdk.communication.endpoints;

public final class ApiEndpoints {
    public static final UrlPath BASE_URL = new UrlPath("https://dashboard.example");
    /**
     * The constructor strips one leading and one trailing slash, so "/api/v1/" is stored as
     * "api/v1" and API.format() yields the base followed by "/api/v1".
     */
    public static final UrlPath API = BASE_URL.child("/api/v1/");
    public static final UrlPath SIGN_IN = API.child("/sign_in");
    public static final UrlPath SIGN_OUT = API.child("/sign_out");
    public static final UrlPath ACCESS_TOKENS = API.child("/auth/access_tokens");
    public static final UrlPath ACCESS_TOKENS_APIKEY =
            API.child("/auth/access_tokens_apikey");
    public static final UrlPath ORGANIZATION_AUTH =
            API.child("/auth/organizations/%s");

    public static final UrlPath POI_CATEGORIES = API.child("/poi_categories/");
    public static final UrlPath SELECTED = POI_CATEGORIES.child("/selected/");
    public static final UrlPath NORMAL = POI_CATEGORIES.child("/normal/");

    public static final UrlPath PROJECTS = API.child("/projects/");
    /**
     * PROJECT's segment is just "%s". EVENTS.format("42") builds the template
     * base/api/v1/projects/%s/events and formats it to base/api/v1/projects/42/events.
     */
    public static final UrlPath PROJECT = PROJECTS.child("/%s/");
    public static final UrlPath EVENTS = PROJECT.child("/events/");
    public static final UrlPath FLOORS = PROJECT.child("/floors/");
    public static final UrlPath POINTS_OF_INTEREST = PROJECT.child("/points_of_interest/");
    public static final UrlPath EXTERIOR_POIS = PROJECT.child("/exterior_pois/");
    public static final UrlPath PATHS = PROJECT.child("/paths/");

    public static final UrlPath BUILDING_SIM_FILES = API.child("/buildings/%s/sim_files");

    public static final UrlPath REALTIME_METADATA = API.child("/realtime/metadata");
    public static final UrlPath CALIBRATIONS_QUERY = API.child("/calibrations?b=%s");

    /**
     * A missing leading slash makes no difference because the separator comes from format(), so
     * this gives base/api/v1/events/%s/occurrences.
     */
    public static final UrlPath EVENT_OCCURRENCES = API.child("events/%s/occurrences");
    public static final UrlPath OCCURRENCE_CLICK = API.child("occurrences/%s/click");
    public static final UrlPath OCCURRENCE_CONVERSION = API.child("occurrences/%s/conversion");

    public static final UrlPath REALTIME_POSITIONS =
            API.child("realtime/positions?%s");


    public static final UrlPath CALIBRATED_AREA = API.child("calibrations/floor/%s/calibratedArea");
    public static final UrlPath WIFI_SCAN_CALIBRATION = API.child("calibrations/scans/wifi?cell_size=2&floor_id=%s");
    public static final UrlPath BLE_SCAN_CALIBRATION = API.child("calibrations/scans/ble?cell_size=2&floor_id=%s");
    public static final UrlPath RAIL_WIDTH_CALIBRATION = API.child("calibrations/rail_width/%s");
    public static final UrlPath BUILDING_CALIBRATION = API.child("calibrations/building/%s");
    public static final UrlPath CALIBRATIONS = API.child("calibrations");
    public static final UrlPath DELETE_CALIBRATIONS = API.child("calibrations/delete_calibrations");
    /** Multipart upload of calibration files (CalibrationUploader); %s is the building id. */
    public static final UrlPath UPLOAD_CALIBRATIONS = API.child("calibrations/upload/%s");


    /**
     * There are two placeholders, filled in order with floor id and then type. Formatting with a
     * single argument makes String.format throw MissingFormatArgumentException.
     */
    public static final UrlPath SCANS = API.child("calibrations/scans?floor_id=%s&type=%s");
    public static final UrlPath USED_SCANS = API.child("calibrations/scans?floor_id=%s&type=%s&state=USED&state=TRAIN_USED&state=WAITING&state=TRAINING");

    // Geofences
    public static final UrlPath GEOFENCES_SEARCH =
            API.child("geofences/search?building_id=%s&page=1&size=1000000");

    public static final UrlPath MODEL = API.child("model");

    /** Download URL of a building model zip: an http(s) value as given, any other under BASE_URL. */
    public static String modelUrl(String download) {
        // For example, "models/a.zip" resolves to the base plus "/models/a.zip", while an http or
        // https value is returned unchanged.
        return download.startsWith("http://") || download.startsWith("https://") ? download : BASE_URL.resolve(download);
    }


    /**
     * Replaces the root segment exactly as given, without the slash trimming the constructor
     * applies. Every descendant uses the new value on its next format() call.
     */
    public static void setBaseUrl(String baseUrl) {
        BASE_URL.path = baseUrl;
    }

    public static final class UrlPath {
        private UrlPath parent;
        /**
         * Volatile so that a base URL set by setBaseUrl on one thread is seen by format() on other
         * threads.
         */
        volatile String path;

        private UrlPath(UrlPath parent, String path) {
            this(path);
            this.parent = parent;
        }

        UrlPath(String path) {
            // Only one slash is removed at each end, so "//x//" becomes "/x/".
            this.path = trimTrailingSlash(path.startsWith("/") ? path.substring(1, path.length()) : path);
        }

        private static String trimTrailingSlash(String it) {
            if (it.endsWith("/"))
                return it.substring(0, it.length() - 1);
            else
                return it;
        }

        public final String resolve(String other) {
            // Ensures a leading slash and drops one trailing slash before appending, so
            // resolve("a/") and resolve("/a") both give format() + "/a". Placeholders in the
            // result stay unfilled.
            String _other = trimTrailingSlash(other.startsWith("/") ? other : "/" + other);
            return format() + _other;
        }

        // Without arguments the unformatted template is returned
        public final String format(String... args) {
            // Recursion ends at the root, whose template is its own path. Ancestors are formatted
            // without arguments, so their placeholders survive into one template that is formatted
            // once here.
            String template = parent == null ? path : parent.format() + "/" + path;
            // A null or empty argument array returns the template with its %s markers intact.
            return args != null && args.length > 0 ? String.format(template, (Object[]) args) : template;
        }

        public final UrlPath child(String other) {
            return new UrlPath(this, other);
        }
    }
}
