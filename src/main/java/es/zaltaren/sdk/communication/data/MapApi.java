/*
 * Gives the SDK its map, calibration, positioning and event traffic. Each fetch builds a
 * JsonFetcher or CachingFetcher that pairs an endpoint or URL with a cache key, a cache store and
 * a parser. The fetcher then goes to one of two RequestQueues: requestManager for JSON data and
 * cacheManager for image downloads. Uploads bypass the queues and go through PutRequest,
 * PostRequest or the HttpRequester directly. Results arrive through Handler callbacks, often
 * wrapped to cast or check the parsed value. prefetchPositioningInfo and the static helpers at the
 * end drive a chain of handler objects that consume mutable lists of building ids, floors and poi
 * categories one item at a time, carrying the most severe error so far.
 */
package es.zaltaren.sdk.communication.data;

import android.content.Context;
import android.graphics.Bitmap;

import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.communication.cache.CacheKeys;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.cache.store.CacheStore;
import es.zaltaren.sdk.communication.converters.BitmapConverter;
import es.zaltaren.sdk.communication.converters.ByteArrayConverter;
import es.zaltaren.sdk.communication.converters.ResponseParser;
import es.zaltaren.sdk.communication.converters.StringConverter;
import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.communication.endpoints.HttpRequester;
import es.zaltaren.sdk.communication.endpoints.ResultCallback;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.parsers.DateParsers;
import es.zaltaren.sdk.communication.parsers.EventOccurrenceData;
import es.zaltaren.sdk.communication.parsers.ListParser;
import es.zaltaren.sdk.communication.parsing.calibration.CalibrationScansParsers;
import es.zaltaren.sdk.communication.parsers.geofence.BuildingDetailsParsers;
import es.zaltaren.sdk.communication.parsers.geofence.BuildingParsers;
import es.zaltaren.sdk.communication.parsers.geofence.GeofenceParsers2;
import es.zaltaren.sdk.communication.parsers.StringPair;
import es.zaltaren.sdk.communication.parsers.geofence.MapParsers;
import es.zaltaren.sdk.communication.parsers.geofence.PoiCategories;
import es.zaltaren.sdk.communication.parsers.geofence.RailWidths;
import es.zaltaren.sdk.communication.parsers.organization.OrganizationThemeParsers;
import es.zaltaren.sdk.communication.parsers.location.VolatileData;
import es.zaltaren.sdk.communication.parsers.sensors.SensorParsers;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.InternalOptions;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.db.ModelAp;
import es.zaltaren.sdk.internal.db.RealtimePosition;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.location.internal.LocationErrors;
import es.zaltaren.sdk.location.internal.indooroutdoor.building.selector.BuildingIds;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.ScansType;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.a.BuildingImpl;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl;
import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.NumberRounder;
import es.zaltaren.sdk.v1.ZaltarenDataManager;
import es.zaltaren.sdk.v1.ZaltarenModelTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapApi {

    static final String TAG = MapApi.class.getSimpleName();
    /**
     * HTTP client shared by every fetcher and upload built here. Its authClient is reset on
     * logout, and its allowInvalidSsl flag is read and written through the synchronized accessors
     * below.
     */
    public HttpRequester session;
    /**
     * Supplies the cache stores: the data cache for JSON responses, the image cache for poi
     * category icons, and one image store per building for floor and building images.
     */
    public CacheManager storageProvider;

    final HttpRequestExecutor executor;
    /**
     * Queue for JSON data requests, including every step of the building prefetch. logout drops
     * whatever is still pending on it.
     */
    public RequestQueue requestManager;
    /**
     * Second queue, used here only for floor images, building images and poi category icons. It is
     * kept apart from requestManager and is also cleared on a successful logout.
     */
    private RequestQueue cacheManager;
    /**
     * Application context passed to every enqueue call and to the sign-out fetch.
     */
    public Context context;

    /**
     * Creates two new, separate queues. The private constructor lets both queues be supplied.
     */
    public MapApi(Context context, HttpRequester session, HttpRequestExecutor executor, CacheManager storageProvider) {
        this(context, session, executor, storageProvider, new RequestQueue(), new RequestQueue());
    }

    private MapApi(
            Context context,
            HttpRequester session,
            HttpRequestExecutor executor,
            CacheManager storageProvider,
            RequestQueue requestManager,
            RequestQueue cacheManager
    ) {
        // Keeping the application context means queued requests don't hold on to a shorter-lived
        // Activity context.
        this.context = context.getApplicationContext();
        this.session = session;
        this.executor = executor;
        this.storageProvider = storageProvider;
        this.requestManager = requestManager;
        this.cacheManager = cacheManager;
    }

    /**
     * Fetches the authentication token
     *
     * @param handler listener which will be invoked on authentication token fetch finish
     * @return always true
     */
    public final synchronized boolean fetchAuthToken(Handler<Object> handler) {
        // The handler gets the refreshed token string on success or the session's error on
        // failure. The returned true only means the refresh was started, not that it worked.
        session.refreshToken(new ResultCallback.StringCallback() {

            @Override public void onSuccess(String s) {
                handler.onSuccess(s);
            }

            @Override public void onError(Error error) {
                handler.onFailure(error);
            }
        });
        return true;
    }

    /**
     * Fetches poi categories data
     *
     * @param options network options of the request
     * @param handler listener which will be invoked with the result of this task
     */
    public final void fetchPoiCategories(final InternalNetworkOptions options,
                                         final Handler<? super List<PoiCategory>> handler) {
        // Cached as poi_categories.json in the data cache. The endpoint needs no URL parameters,
        // hence the null passed to enqueue.
        JsonFetcher<List<PoiCategory>> poiCatsFetcher =
                new JsonFetcher<>(
                        session,
                        ApiEndpoints.POI_CATEGORIES,
                        "poi_categories.json",
                        storageProvider.getDataCache(),
                        new StringConverter(),
                        new PoiCategories.PoiCategoryListParser(),
                        "fetchPoiCategories"
                );
        requestManager.enqueue(options, handler, poiCatsFetcher, null, context);
    }

    /**
     * Fetches the buildings.
     *
     * @param options network options of the request
     * @param handler listener which will be invoked with the result of this task
     */
    public final void fetchBuildings(
            final InternalNetworkOptions options,
            final Handler<? super List<BuildingImpl>> handler) {
        // The PROJECTS response is parsed element by element with BuildingParser through
        // ListParser and cached as buildings.json.
        JsonFetcher<List<BuildingImpl>> buildingFetcher =
                new JsonFetcher<>(
                        session,
                        ApiEndpoints.PROJECTS,
                        "buildings.json",
                        storageProvider.getDataCache(),
                        new StringConverter(),
                        new ListParser<>(new BuildingParsers.BuildingParser()),
                        "fetchBuildings"
                );
        requestManager.enqueue(options, handler, buildingFetcher, null, context);
    }

    /**
     * Fetches the geofences used by the building selector
     *
     * @param organizationIdParams url parameters of the request
     * @param options              network options of the request
     * @param handler              listener which will be invoked with the geofences
     */
    public final void fetchBuildingSelectorGeofences(
            final String[] organizationIdParams,
            final InternalNetworkOptions options,
            final Handler<? super List<GeofenceImpl>> handler) {
        // The key resolves to building_selector_geofences/building_selector_geofences.json and
        // does not include the organization ids passed in.
        String cacheKey = String.format("%s/%s",
                "building_selector_geofences",
                "building_selector_geofences.json");
        JsonFetcher<List<GeofenceImpl>> geofencesFetcher = new JsonFetcher<List<GeofenceImpl>>(
                session,
                ApiEndpoints.GEOFENCES_SEARCH,
                cacheKey,
                storageProvider.getDataCache(),
                new StringConverter(),
                new GeofenceParsers2.GeofenceResponseParser(),
                "fetchBuildingSelectorGeofences");
        // organizationIdParams fill the GEOFENCES_SEARCH URL template.
        // fetchSelectorGeofencesThenPrefetch passes one string of sorted, joined building ids
        // here.
        requestManager.enqueue(options, handler, geofencesFetcher, organizationIdParams, context);
    }

    /**
     * auth.first only selects the cache key, and auth.second is the only URL parameter. Network
     * options are the provider defaults rather than caller-supplied.
     */
    final void fetchOrganizationTheme(Handler<OrganizationTheme> handler, StringPair auth) {
        String cacheKey = CacheKeys.cacheKey(auth.first);
        JsonFetcher<OrganizationTheme> organizationThemeFetcher =
                new JsonFetcher<>(
                        session,
                        ApiEndpoints.ORGANIZATION_AUTH,
                        cacheKey,
                        storageProvider.getDataCache(),
                        new StringConverter(),
                        new OrganizationThemeParsers.OrganizationThemeParser(),
                        "fetchOrganizationTheme"
                );
        InternalNetworkOptions options = new NetworkOptionsProvider().getOptions();
        requestManager.enqueue(options, handler, organizationThemeFetcher,
                new String[]{auth.second}, context);
    }

    public final void downloadFloorImagesToCache(
            final List<Floor> floors,
            InternalNetworkOptions options) {
        // With an empty list nothing is queued. There is no caller handler to notify, since every
        // download below reports to Handler.EMPTY_HANDLER.
        if (floors.isEmpty()) {
            return;
        }
        // The image store is chosen once, from the first floor's building, and every floor in the
        // loop writes to that store.
        String buildingId = floors.get(0).getBuildingIdentifier();
        CacheStore cacheStore = storageProvider.getBuildingImageCache(buildingId);
        for (Floor floor : floors) {
            URL url = floor.getMapUrl();
            // Each image is cached under the last term of its map URL; for example, a URL ending
            // in floor1.png is stored as floor1.png.
            CachingFetcher geofenceImageCacher =
                    new CachingFetcher<>(
                            session,
                            url.asStringURL(),
                            url.getLastTerm(),
                            cacheStore,
                            new ByteArrayConverter(),
                            "downloadFloorImagesToCache"
                    );
            // The call only fills the cache; the caller gets no completion or failure signal.
            cacheManager.enqueue(options, Handler.EMPTY_HANDLER, geofenceImageCacher, null, context);
        }
    }

    /**
     * Asynchronously retrieves the model of a building
     *
     * @param locationMeta   LocationMeta
     * @param networkOptions InternalNetworkOptions
     * @param handler        Handler
     */
    public final void retrieveBuildingModel(
            final LocationMeta locationMeta,
            final InternalNetworkOptions networkOptions,
            final Handler<Object> handler) {
        // Model retrieval goes through the shared ZaltarenDataManager rather than the request queues
        // of this class.
        final ZaltarenDataManager zaltarenDataManager = ZaltarenDataManager.getZaltarenDataManager();
        // The handler sees onSuccess(null) when the task finishes and an unknown error when it
        // fails. Queue, start, step and cancel events are ignored, so a cancelled task never calls
        // the handler.
        zaltarenDataManager.retrieveModelForBuilding(locationMeta, true, networkOptions,
                new ZaltarenModelTask.ModelOfBuildingTaskCallback() {

                    @Override public void onAddedToQueue(String s) {

                    }

                    @Override public void onCancel(String s) {

                    }

                    @Override public void onError(
                            String s, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType errorType) {
                        // The ErrorType name becomes the message of the exception wrapped in the
                        // unknown error.
                        handler.onFailure(ErrorFactory.unknownError(new Exception(errorType.name())));
                    }

                    @Override public void onFinish(String s) {
                        handler.onSuccess(null);
                    }

                    @Override public void onStarted(String s) {

                    }

                    @Override
                    public void onStep(String buildingId, ZaltarenModelTask.ProcessingSteps step, float progressPercent) {

                    }
                });
    }

    /**
     * Fetches the model information of a building for a given {@code buildingId}.
     *
     * @param buildingId        building identifier for which we want to retrieve the model information
     * @param networkOptions    network options of the request
     * @param modelInfoCallback listener which will be invoked with the required model info
     */
    public final void fetchBuildingModelInfo(
            final String buildingId,
            final InternalNetworkOptions networkOptions,
            final Handler<? super LocationMeta> modelInfoCallback) {
        // Uses the same PROJECT endpoint and the same building_info.json cache key as
        // fetchBuildingInfo. Here the response is read by MapResourceParser; there, by
        // BuildingDetailsParser.
        String cacheKey = CacheKeys.buildingPath(buildingId, "building_info.json");
        JsonFetcher<LocationMeta> mapApiFetcher =
                new JsonFetcher<>(
                        session,
                        ApiEndpoints.PROJECT,
                        cacheKey,
                        storageProvider.getDataCache(),
                        new StringConverter(),
                        MapParsers.MapResourceParser.INSTANCE,
                        "fetchBuildingModelInfo"
                );
        // This wrapper turns a successful but null parse into a failure, so modelInfoCallback
        // never receives null.
        Handler<Object> internalCallback = new Handler<Object>() {
            @Override public void onFailure(Error error) {
                modelInfoCallback.onFailure(error);
            }

            @Override public void onSuccess(Object obj) {
                LocationMeta locationMeta = (LocationMeta) obj;
                if (locationMeta != null) {
                    modelInfoCallback.onSuccess(locationMeta);
                } else {
                    // A null result is reported to the auth provider with the building id, and
                    // then the caller gets LocationErrors.modelProcessingError().
                    SdkContainer.getAuthProvider().onMissingModelInfo(buildingId);

                    DebugFlags.barrier();
                    modelInfoCallback.onFailure(LocationErrors.modelProcessingError());
                }

            }
        };
        // buildingId is the single URL parameter of the PROJECT endpoint.
        requestManager.enqueue(networkOptions, internalCallback, mapApiFetcher,
                new String[]{buildingId},
                context);
    }

    /**
     * Parses the PROJECT response into BuildingInfoImpl. Unlike fetchBuildingModelInfo, a null
     * parse result is passed to the callback as is. The building prefetch chain calls this for
     * each building.
     */
    public final void fetchBuildingInfo(
            final String buildingId,
            final InternalNetworkOptions networkOptions,
            final Handler<? super BuildingInfoImpl> callback) {
        String cacheKey = CacheKeys.buildingPath(buildingId, "building_info.json");
        JsonFetcher<BuildingInfoImpl> mapApiFetcher =
                new JsonFetcher<>(
                        session,
                        ApiEndpoints.PROJECT,
                        cacheKey,
                        storageProvider.getDataCache(),
                        new StringConverter(),
                        new BuildingDetailsParsers.BuildingDetailsParser(),
                        "fetchBuildingInfo"
                );
        requestManager.enqueue(
                networkOptions,
                new Handler<Object>() {
                    @Override public void onFailure(Error error) {
                        callback.onFailure(error);
                    }

                    @Override public void onSuccess(Object obj) {
                        BuildingInfoImpl buildingInfo = (BuildingInfoImpl) obj;
                        callback.onSuccess(buildingInfo);
                    }
                },
                mapApiFetcher,
                new String[]{buildingId},
                context);
    }


    /**
     * Signs out the user, clearing the session data and the pending requests.
     *
     * @param handler callback listener to get success/error
     * @return always true
     */
    public final synchronized boolean logout(final Handler<Object> handler) {
        // Sign-out calls fetch directly with the provider's default options, bypassing both
        // queues, so clearPending cannot drop it.
        JsonFetcher<Object> jsonFetcher =
                new JsonFetcher<>(session, ApiEndpoints.SIGN_OUT, "logout");
        jsonFetcher.fetch(context, null, new NetworkOptionsProvider().getOptions(),
                new Handler<Object>() {
                    @Override public void onFailure(Error error) {
                        if (handler != null) {
                            handler.onFailure(error);
                        }
                    }

                    // Session state is reset only after sign-out succeeds. On failure the auth
                    // client and both queues are left as they were. handler may be null on either
                    // path.
                    @Override public void onSuccess(Object obj) {
                        session.authClient.reset();
                        requestManager.clearPending();
                        cacheManager.clearPending();
                        if (handler != null) {
                            handler.onSuccess(null);
                        }
                    }
                });
        return true;
    }

    /**
     * Logs out and clears the authentication data of the session
     */
    @Deprecated
    public final synchronized void clearCache() {
        // Because logout resets the auth client only on success, this second reset makes
        // clearCache drop the auth data whatever the sign-out result.
        logout(Handler.EMPTY_HANDLER);
        session.authClient.reset();
    }

    /**
     * Synchronized on this MapApi, like the setter, so reads and writes of the flag through these
     * two methods don't interleave.
     */
    public final synchronized boolean isAllowInvalidSsl() {
        return session.allowInvalidSsl;
    }

    /**
     * Always returns true.
     */
    public final synchronized boolean setAllowInvalidSsl(final boolean value) {
        session.setAllowInvalidSsl(value);
        Boolean.valueOf(value);
        return true;
    }

    /**
     * The body is {"rail_width": width}, sent with PUT to RAIL_WIDTH_CALIBRATION with the building
     * id as the only URL parameter and no response parser. A JSONException while building the body
     * is reported as unreadableJson.
     */
    final void uploadRailWidth(String buildingId, float width, Handler<Object> handler) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("rail_width", Float.valueOf(width));
            String strRequest = jsonParams.toString();
            new PutRequest<>(session, ApiEndpoints.RAIL_WIDTH_CALIBRATION, null)
                    .put(strRequest, new String[]{String.valueOf(buildingId)}, handler);
        } catch (JSONException e) {
            Float.valueOf(width);
            handler.onFailure(ErrorFactory.unreadableJson(e));
        }
    }

    public final void uploadSimFile(
            String mBuildingId,
            File mFile,
            Handler<? super byte[]> fileUpdateListener) {
        // Multipart upload with no extra form fields. The file goes under sim_file[attachment],
        // and the URL comes from formatting the endpoint with the building id; PostRequestCallback
        // relays the outcome to fileUpdateListener.
        PostRequest postRequest = new PostRequest<>(session, ApiEndpoints.BUILDING_SIM_FILES);
        String[] params = {mBuildingId};
        List files = Collections.singletonList(mFile);
        String url = postRequest.paramBuilder.format(params);
        HttpRequester requester = postRequest.client;
        PostRequestCallback uploadCallback = new PostRequestCallback(postRequest, fileUpdateListener);
        requester.uploadFiles(url, Collections.emptyMap(), "sim_file[attachment]", files, uploadCallback);
    }

    /**
     * Posts an indoor/outdoor debug log zip (DebugIndoorOutdoorLogger) as a multipart upload, with
     * the session's auth token as a form field.
     */
    public final void uploadDebugFile(String authToken, File file, Handler<? super byte[]> handler) {
        // The endpoint has no placeholders, so it is formatted with an empty parameter array.
        // String.valueOf turns a null token into the text null instead of throwing.
        PostRequest postRequest = new PostRequest<>(session, ApiEndpoints.API.child("/debug/indoor_outdoor"));
        String url = postRequest.paramBuilder.format(new String[0]);
        postRequest.client.uploadFiles(url, Collections.singletonMap("auth_token", String.valueOf(authToken)),
                "debug_file[attachment]", Collections.singletonList(file), new PostRequestCallback(postRequest, handler));
    }

    final void fetchRailWidth(final String buildingId,
                              final Handler<Float> handler) {
        // Cached as rail_width.json under the building path. This request always runs with
        // SERVER_FIRST; no caller options are taken.
        String mCacheKey = CacheKeys.buildingPath(buildingId, "rail_width.json");
        JsonFetcher<Float> mapApiFetcher =
                new JsonFetcher<>(
                        session,
                        ApiEndpoints.RAIL_WIDTH_CALIBRATION,
                        mCacheKey,
                        storageProvider.getDataCache(),
                        new StringConverter(),
                        new RailWidths.RailWidthParser(),
                        "fetchRailWidth"
                );
        new NetworkOptionsProvider();
        // The options are built from a fresh builder with only the cache strategy set, instead of
        // the provider defaults.
        InternalNetworkOptions networkOptions = NetworkOptionsProvider.fromOptions(
                new NetworkOptionsImpl.Builder()
                        .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build());
        requestManager
                .enqueue(networkOptions, handler, mapApiFetcher, new String[]{buildingId},
                        context);
    }

    /**
     * The PATCH body holds building_id, the local version and the marked partner ids. For example,
     * building "42", version 7 and partners a and b give building_id "42", version 7 and marked
     * ["a","b"].
     */
    public final void patchBuildingMarks(
            String mBuildingId,
            long mLocalVersion,
            List<String> mLocalMarkedPartners,
            Handler<Object> mPatchCallback) {
        try {
            ParsedRequest patchRequest = new ParsedRequest<>(session, ApiEndpoints.CALIBRATIONS);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("building_id", mBuildingId);
            jsonBody.put("version", Long.valueOf(mLocalVersion));
            JSONArray marked = new JSONArray();
            for (String partner : mLocalMarkedPartners) {
                marked.put(partner);
            }
            jsonBody.put("marked", marked);
            String strRequest = jsonBody.toString();
            String[] params = {mBuildingId};
            String url = patchRequest.paramBuilder.format(params);
            // The verb is passed explicitly as PATCH. ParsedRequestCallback, built from
            // patchRequest, relays the result to mPatchCallback.
            patchRequest.client.sendJsonRequest("PATCH", url, strRequest, new ParsedRequestCallback(patchRequest, mPatchCallback));
        } catch (JSONException e) {
            mPatchCallback.onFailure(ErrorFactory.unreadableJson(e));
        }
    }

    //region upload data
    public final boolean uploadEventOccurrence(
            EventOccurrence occurrence,
            Handler<? super EventOccurrence> handler) {
        // The body is {"occurrence": {"encoded_macaddr": phone id}}, posted with the event id as
        // URL parameter and the reply parsed into an EventOccurrence. Returns true when the post
        // was started, or false when the body could not be built, after the handler has already
        // received unreadableJson.
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("encoded_macaddr", occurrence.getPhoneId());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("occurrence", eventJson);
            String strRequest = jsonObject.toString();
            new PostRequest<>(session, ApiEndpoints.EVENT_OCCURRENCES, new EventOccurrenceData.EventOccurrenceParser()).post
                    (strRequest, new String[] {String.valueOf(occurrence.getEventId())}, handler);
            return true;
        } catch (JSONException e) {
            Integer.valueOf(occurrence.getEventId());
            handler.onFailure(ErrorFactory.unreadableJson(e));
            return false;
        }
    }

    public final boolean uploadEventAction(
            EventOccurrence event,
            EventAction action,
            Handler<? super EventOccurrence> handler) {
        try {
            ApiEndpoints.UrlPath eventUrlMetric = null;
            JSONObject jsonObject = null;
            // EVENT_CLICKED goes to OCCURRENCE_CLICK with clicked_at. Every other action is
            // treated as a conversion and goes to OCCURRENCE_CONVERSION with conversion_at. Both
            // timestamps are formatted by DateParsers.DateFormatter.
            switch (action) {
                case EVENT_CLICKED:
                    eventUrlMetric = ApiEndpoints.OCCURRENCE_CLICK;
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("encoded_macaddr", event.getPhoneId());
                    eventJson.put("clicked_at", DateParsers.DateFormatter.format(event.getWhenClicked()));
                    jsonObject = new JSONObject();
                    jsonObject.put("occurrence", eventJson);

                    break;

                default:
                    eventUrlMetric = ApiEndpoints.OCCURRENCE_CONVERSION;
                    eventJson = new JSONObject();
                    eventJson.put("encoded_macaddr", event.getPhoneId());
                    eventJson.put("conversion_at", DateParsers.DateFormatter.format(event.getWhenConverted()));
                    jsonObject = new JSONObject();
                    jsonObject.put("occurrence", eventJson);
                    break;
            }

            String strRequest = jsonObject.toString();
            // The URL parameter is the occurrence's own id (getId), not the event id that
            // uploadEventOccurrence uses. On success the handler gets the event object passed in,
            // not the parsed reply.
            new PutRequest<>(session, eventUrlMetric, new EventOccurrenceData.EventOccurrenceParser()).put
                    (strRequest, new String[] {String.valueOf(event.getId())}, new Handler<Object>() {
                        @Override public void onFailure(Error error) {
                            handler.onFailure(error);
                        }

                        @Override public void onSuccess(Object o) {
                            handler.onSuccess(event);
                        }
                    });
            new StringBuilder("uploadEventAction: ").append(action.name());
            DebugFlags.barrier();
            // true only means the PUT was started; its outcome arrives through handler.
            return true;
        } catch (JSONException e) {
            Integer.valueOf(event.getId());
            handler.onFailure(ErrorFactory.unreadableJson(e));
            return false;
        }
    }

    //endregion

    public final boolean uploadPositions(
            List<RealtimePosition> realtimePositions,
            long timestamp,
            final Handler<Object> handler) {
        try {
            // One POST carries the whole batch, split into outdoor_position and indoor_position
            // arrays.
            PostRequest<Object> positionApiFetcher = new PostRequest<>(session, ApiEndpoints.REALTIME_POSITIONS);
            InternalOptions options = SdkContainer.getOptions();
            // VolatileData pairs the batch timestamp with the realtime volatile-data setting from
            // the SDK options. Each entry gets that timestamp as timestamp_session, plus whatever
            // writeVolatileHeaders adds.
            VolatileData volatiles = new VolatileData(timestamp, options.realtimeVolatileData());
            JSONObject jsonBody = new JSONObject();
            String strRequest = null;
            // With an empty list, strRequest stays null and the POST is still sent, with a null
            // body and the query built from the empty list.
            if (!realtimePositions.isEmpty()) {
                List<JSONObject> indoorPositions = new ArrayList<>();
                List<JSONObject> outdoorPositions = new ArrayList<>();
                for (RealtimePosition position : realtimePositions) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestamp", position.timestamp);
                    jsonObject.put("device_id", Long.valueOf(position.deviceId));
                    // NumberRounder limits latitude and longitude to 7 decimals, and accuracy,
                    // yaw, x and y to 2.
                    jsonObject.put("lat", NumberRounder.roundToDecimals(7, position.latitude));
                    jsonObject.put("lng", NumberRounder.roundToDecimals(7, position.longitude));
                    jsonObject.put("accuracy", NumberRounder.roundToDecimals(2, position.accuracy));
                    jsonObject.put("timestamp_session", volatiles.timestamp);
                    volatiles.writeVolatileHeaders(jsonObject);

                    // Indoor entries add yaw plus the local x, y, building id and level id.
                    // Outdoor entries take yaw from bearingDegrees and add snr and building_ids.
                    if (position.isIndoor()) {
                        jsonObject.put("yaw", NumberRounder.roundToDecimals(2, position.indoor.yaw));
                        jsonObject.put("x", NumberRounder.roundToDecimals(2, position.indoor.x));
                        jsonObject.put("y", NumberRounder.roundToDecimals(2, position.indoor.y));
                        jsonObject.put("building_id", position.indoor.buildingId);
                        jsonObject.put("level_id", position.indoor.levelId);
                        indoorPositions.add(jsonObject);
                    } else {
                        jsonObject.put("yaw", NumberRounder.roundToDecimals(2, position.bearingDegrees));
                        jsonObject.put("snr", position.outdoor.snr);
                        // building_ids holds at most one id, parsed as an integer from the outdoor
                        // building id string; for example, "17" becomes [17], and an empty string
                        // gives [].
                        if (!position.outdoor.buildingId.isEmpty()) {
                            List<Integer> idList = new ArrayList<>();
                            idList.add(Integer.valueOf(position.outdoor.buildingId));
                            jsonObject.put("building_ids", new JSONArray(idList));
                        } else {
                            jsonObject.put("building_ids", new JSONArray());
                        }
                        outdoorPositions.add(jsonObject);
                    }
                }
                // An array is added only when it has entries, so a batch of indoor positions only
                // has no outdoor_position key.
                if (!outdoorPositions.isEmpty()) {
                    jsonBody.put("outdoor_position", new JSONArray(outdoorPositions));
                }
                if (!indoorPositions.isEmpty()) {
                    jsonBody.put("indoor_position", new JSONArray(indoorPositions));
                }
                strRequest = jsonBody.toString();
            }
            // The single URL parameter is a query that BuildingQueryBuilder derives from the
            // positions.
            String[] urlParams = new String[]{BuildingQueryBuilder.buildQuery(realtimePositions)};
            positionApiFetcher.post(strRequest, urlParams, handler);
            return true;
        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.unreadableJson(e));
            return false;
        }
    }

    /**
     * Fetch AP's used for positioning indoors
     */
    public final void fetchModelAps(
            final InternalNetworkOptions options,
            final Handler<? super List<ModelAp>> handler) {
        // The key resolves to scan_map/scans_mapping.json, a single entry that does not depend on
        // any building.
        String cacheKey = String.format("%s/%s", "scan_map", "scans_mapping.json");
        JsonFetcher<List<ModelAp>> aps = new JsonFetcher<>(
                session,
                ApiEndpoints.MODEL,
                cacheKey,
                storageProvider.getDataCache(),
                new StringConverter(),
                SensorParsers.SensorRecordParser.getInstance(),
                "fetchModelAps");
        requestManager.enqueue(options, handler, aps, null, context);
    }

    public final void fetchPoiCategoryIcon(
            final PoiCategory poiCategory,
            final boolean selected,
            InternalNetworkOptions options,
            final Handler<? super Bitmap> handler) {
        // Bitmap form of fetchPoiCategoryIconUsing.
        ResponseParser<Bitmap> converter = new BitmapConverter();
        fetchPoiCategoryIconUsing(poiCategory, selected, options, handler, converter);
    }

    final <T> void fetchPoiCategoryIconUsing(
            final PoiCategory poiCategory,
            final boolean selected,
            InternalNetworkOptions options,
            final Handler<? super T> handler,
            ResponseParser<T> converter) {
        String key;
        URL url;
        String fetcherTitle;
        // selected picks the icon URL, the state folder in the cache key and the fetcher title
        // together.
        if (selected) {
            key = "state-selected";
            url = poiCategory.getSelectedIconUrl();
            fetcherTitle = "fetchPoiCategorySelectedIcon";
        } else {
            key = "state-normal";
            url = poiCategory.getUnselectedIconUrl();
            fetcherTitle = "fetchPoiCategoryUnselectedIcon";
        }
        // For example, category 12 with a selected icon URL ending in icon.png is cached as
        // poi_category/state-selected/12_icon.png, so the two states of one category get distinct
        // keys.
        String cacheKey = String.format("%s/%s/%s_%s",
                "poi_category",
                key,
                poiCategory.getIdentifier(),
                url.getLastTerm());

        CachingFetcher<T> iconFetcher = new CachingFetcher<>(
                session, url.asStringURL(), cacheKey, storageProvider.getImageCache(), converter,
                fetcherTitle);

        // Icon downloads go on cacheManager, not requestManager.
        cacheManager.enqueue(options, handler, iconFetcher, null, context);
    }

    public final void  fetchCalibrationScans(
            final Floor floor,
            final ScansType scanType,
            final Handler<List<CalibrationScans>> handler) {
        // Differs from fetchCalibrationScansSecondary only in the endpoint: SCANS here, USED_SCANS
        // there.
        fetchScans(ApiEndpoints.SCANS, floor, scanType, handler);

    }

    public final void  fetchCalibrationScansSecondary(
            final Floor floor,
            final ScansType scanType,
            final Handler<List<CalibrationScans>> handler) {
        // Same request as fetchCalibrationScans but against USED_SCANS.
        fetchScans(ApiEndpoints.USED_SCANS, floor, scanType, handler);

    }

    private void fetchScans(
            final ApiEndpoints.UrlPath path,
            final Floor floor,
            final ScansType scanType,
            final Handler<List<CalibrationScans>> handler) {
        // GT, WIFI and BLE each map to the file name gt_scans.json; any other value leaves null.
        String cacheStore = "gt_scans.json";
        switch (scanType) {
            case GT:
                cacheStore = "gt_scans.json";
                break;
            case WIFI:
                cacheStore = "gt_scans.json";
                break;
            case BLE:
                cacheStore = "gt_scans.json";
                break;
            default:
                cacheStore = null;
                break;
        }

        // For a scan type outside those three, the call ends here: nothing is queued and the
        // handler is not called.
        if (cacheStore == null) {
            StringBuilder error = new StringBuilder();
            error.append("fetchScans: invalid scanType ").append(scanType);
            return;
        }

        // Set cache key
        String buildingId = floor.getBuildingIdentifier();
        String floorId = floor.getIdentifier();
        // The file is nested under the floor's building and floor ids.
        String cacheKey = CacheKeys.buildingSubPath(buildingId, floorId, cacheStore);

        // Setup Fetcher
        JsonFetcher<List<CalibrationScans>> scansFetcher =
                new JsonFetcher<>(
                        session,
                        path,
                        cacheKey,
                        storageProvider.getDataCache(),
                        new StringConverter(),
                        new CalibrationScansParsers.CalibrationScansParser(),
                        "fetchScans"
                );
        new NetworkOptionsProvider();
        // SERVER_FIRST is forced for every scan request, as in fetchRailWidth.
        InternalNetworkOptions networkOptions = NetworkOptionsProvider.fromOptions(
                new NetworkOptionsImpl.Builder()
                        .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build());

        // Queue request
        requestManager
                .enqueue(networkOptions, handler, scansFetcher, new String[]{floorId, scanType.name()}, context);
    }

    public final void fetchBuildingImage(
            final String buildingId,
            final URL url,
            final InternalNetworkOptions options,
            final Handler<? super Bitmap> handler) {

        // Cached by the URL's last term in the per-building image store, the same store and key
        // scheme that downloadFloorImagesToCache uses.
        CacheStore cacheStore = storageProvider.getBuildingImageCache(buildingId);
        CachingFetcher<Bitmap> cacheFetcherConveter = new CachingFetcher<>(
                session, url.asStringURL(), url.getLastTerm(), cacheStore, new BitmapConverter(),
                "fetchBuildingImage");

        // Building images go on cacheManager, like the other image downloads.
        cacheManager
                .enqueue(options, handler, cacheFetcherConveter, null, context);
    }

    /**
     * Ranks an error, so that the most relevant one is reported at the end of a chain of requests.
     */
    private static int errorSeverity(Error e) {
        // Higher is more severe; the order is INTERNET_NOT_AVAILABLE, then NETWORK_ERROR, then
        // INVALID_REQUEST_PARAMETERS, then HTTP_UNAUTHORIZED, then any other code.
        int severity;
        if (e.getCode() == CommunicationManager.Code.INTERNET_NOT_AVAILABLE) {
            severity = 5;
        } else if (e.getCode() == CommunicationManager.Code.NETWORK_ERROR) {
            severity = 4;
        } else if (e.getCode() == CommunicationManager.Code.INVALID_REQUEST_PARAMETERS) {
            severity = 3;
        } else if (e.getCode() == CommunicationManager.Code.HTTP_UNAUTHORIZED) {
            severity = 2;
        } else {
            severity = 1;
        }
        return severity;
    }

    /**
     * Returns the more severe of both errors, or {@code error} if there was no previous one.
     */
    static Error moreSevereError(Error error, Error previous) {
        // With no previous error the new one wins, and on equal severity the newer error is kept.
        // For example, a previous NETWORK_ERROR (4) against a new HTTP_UNAUTHORIZED (2) keeps the
        // previous one; two errors both ranked 1 return the newer.
        if (previous == null) {
            return error;
        }
        if (errorSeverity(error) >= errorSeverity(previous)) {
            return error;
        }
        return previous;
    }

    /**
     * Resumes prefetchBuildingInfos with the remaining ids and the error gathered so far.
     */
    static void continuePrefetch(MapApi api, List buildingIds, InternalNetworkOptions options, Handler handler,
            Error error) {
        api.prefetchBuildingInfos(buildingIds, options, handler, error);
    }

    static void fetchModelApsThenGeofences(MapApi api, List buildings, List buildingIds,
            InternalNetworkOptions options, Handler handler) {
        // Fetches model APs with the given options. ModelApsPrefetchHandler keeps the buildings,
        // ids, options and final handler for the next step.
        api.fetchModelAps(options, new ModelApsPrefetchHandler(api, buildings, buildingIds, options, handler));
    }

    static void fetchSelectorGeofencesThenPrefetch(MapApi api, List buildings, List buildingIds,
            InternalNetworkOptions options, Handler handler, Error error) {
        // The buildings' ids are sorted and joined into a single URL parameter for the geofence
        // search, and the error so far travels on to SelectorGeofencesPrefetchHandler.
        api.fetchBuildingSelectorGeofences(
                new String[]{BuildingIds.joinIds(BuildingIds.sortIds(buildings))},
                options,
                new SelectorGeofencesPrefetchHandler(api, buildingIds, options, handler, error));
    }

    /**
     * Continues with the next pending building or, once all are done, with the poi category icons.
     */
    static void onBuildingPrefetched(MapApi api, List buildingIds, InternalNetworkOptions options, Handler handler,
            Error error) {
        // prefetchBuildingInfos removes each id it starts, so an empty list means every requested
        // building has been tried. Any collected error is reported now, and the chain stops before
        // the icons.
        if (buildingIds.isEmpty()) {
            if (error != null) {
                handler.onFailure(error);
                new StringBuilder("Buildings info prefetch failed. Error: ").append(error);
                DebugFlags.barrier();
                return;
            }
            // With image preloading on, the chain continues with the poi categories and their
            // icons, and IconsPrefetchResultHandler reports to the final handler. Otherwise
            // success is reported straight away.
            if (options.isPreloadImages()) {
                IconsPrefetchResultHandler iconsHandler = new IconsPrefetchResultHandler(api, handler);
                api.fetchPoiCategories(options, new PoiCategoriesPrefetchHandler(api, options, iconsHandler));
                return;
            }
            DebugFlags.barrier();
            handler.onSuccess("Info downloaded correctly");
            return;
        }
        // Ids remain, so the next building is started with the error carried along.
        api.prefetchBuildingInfos(buildingIds, options, handler, error);
    }

    static void downloadNextFloorImage(MapApi api, List floors, InternalNetworkOptions options, Handler handler,
            Error error) {
        // Takes and removes the head of the mutable list, so each call downloads one floor image
        // and NextFloorImageHandler gets the shorter list. An empty list returns without calling
        // handler.
        if (!floors.isEmpty()) {
            Floor floor = (Floor) floors.get(0);
            floors.remove(0);
            api.fetchBuildingImage(floor.getBuildingIdentifier(), floor.getMapUrl(), options,
                    new NextFloorImageHandler(api, floors, handler, options, error));
        }
    }

    static void downloadNextPoiCategoryIcons(MapApi api, List categories, InternalNetworkOptions options,
            Handler handler, Error error) {
        // Same head-removal pattern for poi categories. The unselected icon is fetched first, and
        // UnselectedIconPrefetchHandler wraps the handler that moves on to the next category.
        if (!categories.isEmpty()) {
            PoiCategory category = (PoiCategory) categories.get(0);
            categories.remove(0);
            NextPoiCategoryIconsHandler nextCategoryHandler = new NextPoiCategoryIconsHandler(api, categories, error, handler, options);
            api.fetchPoiCategoryIcon(category, false, options,
                    new UnselectedIconPrefetchHandler(api, category, options, nextCategoryHandler));
        }
    }

    /**
     * Prefetches the positioning info (building info, model info, model and, when preloading
     * images, floor images and poi category icons) of the requested buildings, or of all the
     * given buildings when no id is requested. Works on copies, since the chain consumes its lists.
     */
    public final void prefetchPositioningInfo(Collection<? extends Building> buildings, List<String> buildingIds,
            InternalNetworkOptions options, Handler<String> handler) {
        // Null ids stay null. Otherwise the chain removes entries from this copy, leaving the
        // caller's list as it was.
        List<String> ids = buildingIds == null ? null : new ArrayList<>(buildingIds);
        // The chain starts by calling onSuccess directly with a copy of the given buildings, as
        // though the building list had just been fetched, so this method sends no buildings
        // request itself.
        new BuildingListPrefetchHandler(this, handler, ids, options).onSuccess(new ArrayList<Object>(buildings));
    }

    /**
     * Prefetches the info and model of the first pending building; the rest follow one after another.
     */
    private void prefetchBuildingInfos(
            List<String> buildingsIds, final InternalNetworkOptions options,
            final Handler<String> completelistener, Error bError) {
        // An empty list returns without any callback. onBuildingPrefetched checks for emptiness
        // before calling here; continuePrefetch does not.
        if (buildingsIds.isEmpty()) {
            return;
        }
        String buildingId = buildingsIds.get(0);
        // remove(Object) drops the first occurrence, which is the element just read, so a
        // duplicate id later in the list is fetched again.
        buildingsIds.remove(buildingId);
        DebugFlags.barrier();
        // BuildingInfoPrefetchHandler gets the shortened list and the error so far. The info
        // request goes through fetchBuildingInfo and so runs on requestManager.
        fetchBuildingInfo(buildingId, options,
                new BuildingInfoPrefetchHandler(this, buildingId, options, buildingsIds, completelistener, bError));
    }
}
