/*
 * DashboardServer: a STAND-IN for the SDK maker's dashboard API server, used by the tests and the
 * example. It is NOT the real service. It only mimics the URLs, methods and JSON field names that
 * the SDK's own code (ApiEndpoints, MapApi, DataManager, AuthHttpClient, the parsers, realtime/
 * and calibration/) sends and reads. It has no canned answers: reads come from JSON files that a
 * test or the example writes into a data folder, and writes are stored in that same folder, so a
 * later read returns them.
 *
 * Give the SDK baseUrl() (no trailing slash) through Configuration.setDashboardURL: ApiEndpoints
 * joins "<base>" + "/" + "api/v1", so a trailing slash would give "//api/v1".
 *
 * Data folder layout (paths relative to dataDir; "<rel>" is the request path after /api/v1/):
 *   account.json (optional)  extra JWT claims {"sub","email","organization_uuid","ttl_seconds"};
 *                            defaults: sub = email = account, organization_uuid = "", ttl 3600 s.
 *   GET /api/v1/<rel>?q      served from the first existing of
 *                              <rel>[/<floor_id>][/<building_id>][/<type>][.active].json
 *                              <rel>[/<floor_id>][/<building_id>][/<type>].json
 *                              <rel>.json
 *                              <rel>                      (raw bytes)
 *                            where floor_id, building_id and type are query parameters (if any)
 *                            and ".active" is tried only when the query has "state" parameters.
 *                            e.g. projects.json, projects/7.json, projects/7/floors.json,
 *                            poi_categories.json, geofences/search/7.json, model.json,
 *                            calibrations/building/7.json, calibrations/rail_width/7.json,
 *                            calibrations/floor/3/calibratedArea.json,
 *                            calibrations/scans/wifi/3.json, calibrations/scans/3/GT.json,
 *                            auth/organizations/<org>.json, occurrences/<id>.json. 404 if none.
 *   GET /<anything else>     raw file dataDir/<path>, no auth (floor maps, icons, model zips,
 *                            uploads), e.g. <baseUrl>/files/map1.png -> files/map1.png.
 * Writes (all need "Authorization: Bearer <token>"):
 *   POST events/<id>/occurrences        -> occurrences/<new id>.json, answered with it
 *   PUT  occurrences/<id>/click|conversion -> updates clicked_at / converted_at in that file
 *   PUT  calibrations/rail_width/<b>    -> calibrations/rail_width/<b>.json
 *   POST realtime/positions?...         -> appended to realtime/indoor_positions.json and
 *                                          realtime/outdoor_positions.json
 *   GET  realtime/building/<b>          -> GeoJSON users built from those two files
 *   PATCH calibrations                  -> "state" of calibrations/building/<b>.json entries
 *   POST calibrations/delete_calibrations -> removes entries of calibrations/building/<b>.json
 *   POST any multipart/form-data        -> uploads/<n>/ (upload.json + the file parts); under
 *                                          calibrations/ each file also becomes a WAITING entry of
 *                                          calibrations/building/<building_id>.json
 */
package es.zaltaren.sdk.stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DashboardServer {

    private static final String API = "api/v1/";
    /** Date pattern of the SDK's DateParsers, e.g. "2020-01-01T10:00:00.000+0100". */
    private static final String SDK_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /** Time pattern RealTimeDataMapper reads (device default zone). */
    private static final String REALTIME_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final List<String> KEY_PARAMS = Arrays.asList("floor_id", "building_id", "type");

    private final File dataDir;
    private final String account;
    private final String password;
    private final String apiKey;
    private final byte[] secret = new byte[32];
    /** Issued, not revoked tokens and their expiry (epoch seconds). */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Guards every read-modify-write of the data folder. */
    private final Object storeLock = new Object();
    private HttpServer server;
    private ExecutorService executor;

    public DashboardServer(File dataDir, String account, String password, String apiKey) {
        this.dataDir = dataDir;
        this.account = account;
        this.password = password;
        this.apiKey = apiKey;
        new SecureRandom().nextBytes(secret);
    }

    public synchronized void start() throws IOException {
        dataDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:<port>", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Requests received so far, in order, as "METHOD /path?query". */
    public List<String> requests() {
        return List.copyOf(requests);
    }

    private record Reply(int status, String type, byte[] body) { }

    private static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8",
                String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String message) {
        return json(status, "{\"error\":" + JSONObject.quote(message) + "}");
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String path = trimSlashes(ex.getRequestURI().getPath());
        String query = ex.getRequestURI().getRawQuery();
        requests.add(method + " /" + path + (query == null ? "" : "?" + query));
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = route(method, path, parseQuery(query), ex.getRequestHeaders(), body);
        } catch (JSONException e) {
            reply = error(400, "bad json: " + e.getMessage());
        } catch (Exception e) {
            reply = error(500, e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        if (reply.status() == 401) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        }
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(String method, String path, Map<String, List<String>> query, Headers headers,
                        byte[] body) throws Exception {
        if (!path.startsWith(API)) {
            File file = safeFile(path);
            return !method.equals("GET") ? error(405, "method not allowed")
                    : file != null && file.isFile() ? fileReply(file) : error(404, "no file " + path);
        }
        String rel = path.substring(API.length());
        String[] seg = rel.split("/");
        String key = method + " " + rel;
        String authorization = headers.getFirst("Authorization");
        if (key.equals("POST auth/access_tokens")) return issueToken(authorization, password);
        if (key.equals("POST auth/access_tokens_apikey")) return issueToken(authorization, apiKey);
        if (rel.equals("sign_out")) {
            if (authorization != null && authorization.startsWith("Bearer ")) {
                tokens.remove(authorization.substring(7).trim());
            }
            return json(200, new JSONObject());
        }
        if (!isValidBearer(authorization)) {
            return error(401, "missing or invalid bearer token");
        }
        String contentType = String.valueOf(headers.getFirst("Content-Type"));
        if (method.equals("POST") && contentType.toLowerCase().startsWith("multipart/form-data")) {
            return upload(rel, contentType, body);
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (key.matches("POST events/[^/]+/occurrences")) return createOccurrence(seg[1], text);
        if (key.matches("(PUT|POST|PATCH) occurrences/[^/]+/(click|conversion)")) {
            return updateOccurrence(seg[1], seg[2].equals("click"), text);
        }
        if (key.matches("PUT calibrations/rail_width/[^/]+")) return putRailWidth(seg[2], text);
        if (key.equals("POST realtime/positions")) return storePositions(text);
        if (key.matches("GET realtime/building/[^/]+")) return realtimeUsers(seg[2]);
        if (key.equals("PATCH calibrations")) return changeCalibrations(new JSONObject(text), false);
        if (key.equals("POST calibrations/delete_calibrations")) return changeCalibrations(new JSONObject(text), true);
        if (method.equals("GET")) return serveData(rel, query);
        return error(405, "no " + method + " handler for /" + path);
    }

    private Reply issueToken(String authorization, String expectedSecret) throws Exception {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return error(401, "basic credentials required");
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return error(401, "malformed basic credentials");
        }
        int colon = decoded.indexOf(':');
        if (colon < 0 || !decoded.substring(0, colon).equals(account)
                || !decoded.substring(colon + 1).equals(expectedSecret)) {
            return error(401, "invalid credentials");
        }
        JSONObject claims = new JSONObject();
        File accountFile = new File(dataDir, "account.json");
        if (accountFile.isFile()) {
            claims = new JSONObject(readText(accountFile));
        }
        long ttl = claims.optLong("ttl_seconds", 3600);
        claims.remove("ttl_seconds");
        if (!claims.has("sub")) claims.put("sub", account);
        if (!claims.has("email")) claims.put("email", account);
        if (!claims.has("organization_uuid")) claims.put("organization_uuid", "");
        long now = System.currentTimeMillis() / 1000;
        claims.put("iat", now);
        claims.put("exp", now + ttl);
        claims.put("jti", UUID.randomUUID().toString());
        String token = jwt(claims);
        tokens.put(token, now + ttl);
        return json(200, new JSONObject().put("access_token", token));
    }

    private String jwt(JSONObject claims) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        byte[] signature = mac.doFinal((header + "." + payload).getBytes(StandardCharsets.US_ASCII));
        return header + "." + payload + "." + b64.encodeToString(signature);
    }

    private boolean isValidBearer(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return false;
        }
        Long exp = tokens.get(authorization.substring(7).trim());
        return exp != null && exp >= System.currentTimeMillis() / 1000;
    }

    /** Implements the GET mapping described in the file comment. */
    private Reply serveData(String rel, Map<String, List<String>> query) throws IOException {
        StringBuilder keyed = new StringBuilder(rel);
        for (String key : KEY_PARAMS) {
            if (query.containsKey(key)) {
                keyed.append('/').append(String.join(",", query.get(key)));
            }
        }
        Set<String> candidates = new LinkedHashSet<>();
        if (query.containsKey("state")) {
            candidates.add(keyed + ".active.json");
        }
        candidates.add(keyed + ".json");
        candidates.add(rel + ".json");
        candidates.add(rel);
        for (String candidate : candidates) {
            File file = safeFile(candidate);
            if (file != null && file.isFile()) {
                return fileReply(file);
            }
        }
        return error(404, "no data file for /" + API + rel + " (tried " + candidates + ")");
    }

    private static Reply fileReply(File file) throws IOException {
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".zip") ? "application/zip"
                : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    /** dataDir/relative, or null when the path would leave dataDir. */
    private File safeFile(String relative) throws IOException {
        if (relative.isEmpty()) {
            return null;
        }
        File file = new File(dataDir, relative).getCanonicalFile();
        String root = dataDir.getCanonicalPath() + File.separator;
        return file.getPath().startsWith(root) ? file : null;
    }

    private Reply createOccurrence(String eventId, String body) throws Exception {
        JSONObject sent = unwrapOccurrence(body);
        synchronized (storeLock) {
            File dir = new File(dataDir, "occurrences");
            long id = nextId(dir);
            JSONObject occurrence = new JSONObject().put("id", id)
                    .put("event_id", eventId.matches("\\d{1,18}") ? (Object) Long.parseLong(eventId) : eventId)
                    .put("encoded_macaddr", sent.has("encoded_macaddr") ? sent.get("encoded_macaddr") : JSONObject.NULL)
                    .put("clicked_at", JSONObject.NULL).put("converted_at", JSONObject.NULL)
                    .put("created_at", now(SDK_DATE));
            writeText(new File(dir, id + ".json"), occurrence.toString(2));
            return json(201, occurrence);
        }
    }

    private Reply updateOccurrence(String id, boolean click, String body) throws Exception {
        JSONObject sent = unwrapOccurrence(body);
        synchronized (storeLock) {
            File file = safeFile("occurrences/" + id + ".json");
            if (file == null || !file.isFile()) {
                return error(404, "no occurrence " + id);
            }
            JSONObject occurrence = new JSONObject(readText(file));
            if (sent.has("encoded_macaddr")) {
                occurrence.put("encoded_macaddr", sent.get("encoded_macaddr"));
            }
            if (click) {
                occurrence.put("clicked_at", sent.optString("clicked_at", now(SDK_DATE)));
            } else {
                // The SDK sends "conversion_at"; its parser reads "converted_at".
                String when = sent.optString("conversion_at", sent.optString("converted_at", now(SDK_DATE)));
                occurrence.put("converted_at", when);
            }
            writeText(file, occurrence.toString(2));
            return json(200, occurrence);
        }
    }

    /** The SDK sends {"occurrence": {...}}; a bare object is accepted too. */
    private static JSONObject unwrapOccurrence(String body) throws JSONException {
        JSONObject json = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        JSONObject inner = json.optJSONObject("occurrence");
        return inner != null ? inner : json;
    }

    /** One more than the largest numeric "<n>.json"/"<n>" name in dir (1 when empty). */
    private static long nextId(File dir) {
        long max = 0;
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                String base = name.endsWith(".json") ? name.substring(0, name.length() - 5) : name;
                if (base.matches("\\d{1,18}")) {
                    max = Math.max(max, Long.parseLong(base));
                }
            }
        }
        return max + 1;
    }

    private Reply putRailWidth(String buildingId, String body) throws Exception {
        JSONObject sent = new JSONObject(body);
        if (!(sent.opt("rail_width") instanceof Number)) {
            return error(422, "rail_width must be a number");
        }
        JSONObject stored = new JSONObject().put("rail_width", sent.getDouble("rail_width"));
        synchronized (storeLock) {
            writeText(safeFile("calibrations/rail_width/" + buildingId + ".json"), stored.toString(2));
        }
        return json(200, stored);
    }

    /** Body {indoor_position[], outdoor_position[]} (either may be absent; an empty body is allowed). */
    private Reply storePositions(String body) throws Exception {
        JSONObject sent = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        int stored = 0;
        synchronized (storeLock) {
            for (String kind : new String[]{"indoor", "outdoor"}) {
                JSONArray items = sent.optJSONArray(kind + "_position");
                File file = new File(dataDir, "realtime/" + kind + "_positions.json");
                JSONArray all = readArray(file);
                for (int i = 0; items != null && i < items.length(); i++) {
                    all.put(items.getJSONObject(i));
                    stored++;
                }
                if (items != null) {
                    writeText(file, all.toString(2));
                }
            }
        }
        return json(200, new JSONObject().put("stored", stored));
    }

    /**
     * The latest stored position of each device seen in the building, as the GeoJSON feature
     * collection RealTimeResponse/RealTimeUser read: features[] of {id, geometry.coordinates
     * [lat, lng], properties {time, floor_id (indoor only), yaw (radians), local_coordinates [x, y]}}.
     */
    private Reply realtimeUsers(String buildingId) throws Exception {
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        Map<String, Boolean> indoor = new LinkedHashMap<>();
        synchronized (storeLock) {
            for (String kind : new String[]{"indoor", "outdoor"}) {
                JSONArray all = readArray(new File(dataDir, "realtime/" + kind + "_positions.json"));
                for (int i = 0; i < all.length(); i++) {
                    JSONObject p = all.getJSONObject(i);
                    boolean inBuilding = kind.equals("indoor")
                            ? buildingId.equals(p.optString("building_id"))
                            : strings(p.optJSONArray("building_ids")).contains(buildingId);
                    String device = p.optString("device_id");
                    JSONObject previous = latest.get(device);
                    if (inBuilding && (previous == null || p.optLong("timestamp") >= previous.optLong("timestamp"))) {
                        latest.put(device, p);
                        indoor.put(device, kind.equals("indoor"));
                    }
                }
            }
        }
        JSONArray features = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : latest.entrySet()) {
            JSONObject p = entry.getValue();
            JSONObject properties = new JSONObject();
            properties.put("time", new SimpleDateFormat(REALTIME_TIME).format(new Date(p.optLong("timestamp"))));
            properties.put("yaw", Math.toRadians(p.optDouble("yaw", 0)));
            if (indoor.get(entry.getKey())) {
                properties.put("floor_id", p.optString("level_id"));
            }
            properties.put("local_coordinates", new JSONArray().put(p.optDouble("x", 0)).put(p.optDouble("y", 0)));
            JSONObject geometry = new JSONObject().put("type", "Point")
                    .put("coordinates", new JSONArray().put(p.optDouble("lat", 0)).put(p.optDouble("lng", 0)));
            features.put(new JSONObject().put("type", "Feature").put("id", entry.getKey())
                    .put("geometry", geometry).put("properties", properties));
        }
        return json(200, new JSONObject().put("type", "FeatureCollection").put("features", features));
    }

    /**
     * PATCH {building_id, version, marked[]}: marked ids become USED (TRAIN_USED is kept), other
     * used ones NOT_USED. POST delete_calibrations {building_id, calibration_ids[]}: removes them.
     */
    private Reply changeCalibrations(JSONObject sent, boolean delete) throws Exception {
        Set<String> ids = strings(sent.optJSONArray(delete ? "calibration_ids" : "marked"));
        synchronized (storeLock) {
            File file = safeFile("calibrations/building/" + sent.optString("building_id") + ".json");
            if (file == null || !file.isFile()) {
                return error(404, "no calibrations for building " + sent.optString("building_id"));
            }
            JSONArray calibrations = new JSONArray(readText(file));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < calibrations.length(); i++) {
                JSONObject calibration = calibrations.getJSONObject(i);
                boolean listed = ids.contains(calibration.optString("calibrationId"));
                boolean used = Arrays.asList("USED", "TRAIN_USED").contains(calibration.optString("state"));
                if (!delete && listed != used) {
                    calibration.put("state", listed ? "USED" : "NOT_USED");
                    calibration.put("modificationDate", now(SDK_DATE));
                }
                if (!(delete && listed)) {
                    kept.put(calibration);
                }
            }
            writeText(file, kept.toString(2));
            return json(200, delete ? new JSONObject().put("deleted", calibrations.length() - kept.length()) : kept);
        }
    }

    private static Set<String> strings(JSONArray array) {
        Set<String> values = new HashSet<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * Stores a multipart upload in uploads/<n>/: upload.json {path, fields{}, files[{field,
     * filename, stored, size}]} plus each file part. Calibration uploads (path under
     * calibrations/, fields building_id and floor_id) also add one WAITING calibration per file.
     */
    private Reply upload(String rel, String contentType, byte[] body) throws Exception {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return error(400, "multipart without boundary");
        }
        String delimiter = "--" + b.group(1);
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        JSONObject fields = new JSONObject();
        JSONArray files = new JSONArray();
        List<byte[]> contents = new ArrayList<>();
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int start = pos + delimiter.length() + 2; // skip CRLF
            int end = text.indexOf("\r\n" + delimiter, start);
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (end < 0 || headersEnd < 0 || headersEnd > end) {
                return error(400, "malformed multipart body");
            }
            String partHeaders = text.substring(start, headersEnd);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            Matcher name = NAME.matcher(partHeaders);
            Matcher filename = FILENAME.matcher(partHeaders);
            String field = name.find() ? name.group(1) : "";
            if (filename.find()) {
                files.put(new JSONObject().put("field", field).put("filename", filename.group(1))
                        .put("size", content.length));
                contents.add(content);
            } else {
                fields.put(field, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
        synchronized (storeLock) {
            File uploads = new File(dataDir, "uploads");
            long n = nextId(uploads);
            File dir = new File(uploads, String.valueOf(n));
            dir.mkdirs();
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                String stored = i + "_" + file.getString("filename").replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(new File(dir, stored).toPath(), contents.get(i));
                file.put("stored", "uploads/" + n + "/" + stored);
            }
            JSONObject record = new JSONObject().put("path", API + rel).put("fields", fields).put("files", files);
            writeText(new File(dir, "upload.json"), record.toString(2));
            if (rel.startsWith("calibrations") && fields.has("building_id")) {
                addUploadedCalibrations(fields, files);
            }
            return json(201, record.put("id", n));
        }
    }

    private void addUploadedCalibrations(JSONObject fields, JSONArray files) throws Exception {
        String buildingId = fields.getString("building_id");
        File file = safeFile("calibrations/building/" + buildingId + ".json");
        if (file == null) {
            return;
        }
        JSONArray calibrations = readArray(file);
        long nextId = 1;
        for (int i = 0; i < calibrations.length(); i++) {
            String id = calibrations.getJSONObject(i).optString("calibrationId");
            if (id.matches("\\d{1,18}")) {
                nextId = Math.max(nextId, Long.parseLong(id) + 1);
            }
        }
        for (int i = 0; i < files.length(); i++) {
            JSONObject upload = files.getJSONObject(i);
            String date = now(SDK_DATE);
            calibrations.put(new JSONObject()
                    .put("calibrationId", String.valueOf(nextId++))
                    .put("name", upload.getString("filename"))
                    .put("floorId", fields.optString("floor_id"))
                    .put("buildingId", buildingId)
                    .put("creationDate", date)
                    .put("modificationDate", date)
                    .put("state", "WAITING")
                    .put("uri", baseUrl() + "/" + upload.getString("stored")));
        }
        writeText(file, calibrations.toString(2));
    }

    private static String trimSlashes(String path) {
        return path == null ? "" : path.replaceAll("^/+|/+$", "");
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static JSONArray readArray(File file) throws IOException, JSONException {
        return file.isFile() ? new JSONArray(readText(file)) : new JSONArray();
    }

    private static void writeText(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

}
