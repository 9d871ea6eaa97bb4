/*
 * Implements the SDK communication interface by running most requests as tasks on a private
 * background looper thread and returning results to callers on the Android main thread. Public
 * methods check their arguments and return false without posting anything when a check fails;
 * otherwise they return the result of posting the task. The tasks call the remote API object and
 * read its session, request manager, data cache and context directly. Before delivery, some
 * results are reshaped: POIs get their full category objects, and geofence, calibration-area and
 * scan coordinates are paired with converted positions. Failed event-occurrence uploads are
 * retried once after 30 seconds.
 */
package es.zaltaren.sdk.communication.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.CommunicationConfig;
import es.zaltaren.sdk.communication.CommunicationConfigImpl;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.communication.cache.CacheKeys;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.converters.ByteArrayConverter;
import es.zaltaren.sdk.communication.converters.StringConverter;
import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.communication.parsers.ZaltarenEventData;
import es.zaltaren.sdk.communication.parsers.ListParser;
import es.zaltaren.sdk.communication.parsers.geofence.FloorParsers;
import es.zaltaren.sdk.communication.parsers.geofence.GeofenceParsers;
import es.zaltaren.sdk.communication.parsers.geofence.OutdoorPoiParsers;
import es.zaltaren.sdk.communication.parsers.geofence.PoiParsers;
import es.zaltaren.sdk.communication.parsers.geofence.CalibrationModelParsers;
import es.zaltaren.sdk.communication.parsers.geofence.GeofenceParsers2;
import es.zaltaren.sdk.communication.parsers.StringPair;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.configuration.provider.CommunicationConfigFactory;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.configuration.provider.OptionsProvider;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.internal.logs.ProtoLogWriter;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.calibration.Scans;
import es.zaltaren.sdk.model.cartography.calibration.scans.CartesianScans;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.cartography.a.CalibrationAreaImpl;
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl;
import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.handler.DelegatingErrorHandler;
import es.zaltaren.sdk.utils.handler.DelegatingSuccessHandler;
import es.zaltaren.sdk.v1.ZaltarenEvent;
import es.zaltaren.sdk.v1.ZaltarenRouteCalculator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager implements CommunicationManager {

    private static final String TAG = DataManager.class.getSimpleName();

    private final Context context;
    /**
     * Public and final, so other code can read the same remote object. The tasks in this class
     * read its session, requestManager, storageProvider, context and executor fields directly,
     * besides calling its methods.
     */
    public final MapApi remote;
    /**
     * Backed by the single "DataManagerThread" looper. Tasks posted here run one at a time in
     * posting order, except delayed retries, which run when their delay expires. The class itself
     * does not stop this thread.
     */
    protected final android.os.Handler handler;
    /**
     * Used only by invalidateCache and clearStorage, and both of them clear it completely.
     */
    private CacheManager cache;

    /**
     * Each DataManager starts its own HandlerThread. start() has to run before getLooper(),
     * because a HandlerThread that is not alive returns no looper, and the background Handler
     * could not be built without one.
     */
    public DataManager(Context context, MapApi remote, CacheManager cacheManager) {
        this.context = context;
        this.remote = remote;
        this.cache = cacheManager;

        HandlerThread thread = new HandlerThread("DataManagerThread");
        thread.start();
        handler = new android.os.Handler(thread.getLooper());
    }

    /**
     * Wraps a caller's handler so that both callbacks are re-posted to the main looper, whatever
     * thread the remote layer reports on. Delivery is therefore asynchronous even when the result
     * is already available on the main thread. The wrapped handler is called only inside the
     * posted Runnable, so anything it throws surfaces on the main thread, not on the background
     * thread.
     */
    private <T> Handler<T> postToMainThread(final Handler<T> wrapped) {
        return new Handler<T>() {

            @Override
            public void onSuccess(final T object) {
                // A new main-looper Handler is created for every callback. Because all of them
                // share the main looper, callbacks posted this way still run in the order they
                // were posted.
                final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        wrapped.onSuccess(object);
                    }
                });
            }

            @Override
            public void onFailure(final Error error) {
                // The same hop as for success, so failures also reach the caller on the main
                // thread.
                final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        wrapped.onFailure(error);
                    }
                });
            }

        };
    }

    /**
     * Returns only whether the task was queued. The upload itself runs later on the background
     * thread with the stored Context. The post fails, and false is returned, if the looper is
     * already quitting.
     */
    public boolean uploadPendingLogs() {
        return handler.post(new Runnable() {
            @Override
            public void run() {
                ProtoLogWriter.uploadPending(context);
            }
        });
    }

    /**
     * Fetches building info with null options. It then builds a ZaltarenRouteCalculator from the
     * building, floors and directions in the result. The untyped result is cast to
     * BuildingInfoImpl, so the remote call is expected to deliver that type. The building
     * identifier is read inside the task, on the background thread.
     */
    @Deprecated
    public boolean fetchRouteCalculator(final Building building, final Handler<ZaltarenRouteCalculator> handler) {
        final Handler wrapped = postToMainThread(handler);

        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                remote.fetchBuildingInfo(building.getIdentifier(), null, new Handler() {
                    @Override
                    public void onSuccess(Object object) {
                        BuildingInfoImpl buildingInfo = (BuildingInfoImpl) object;
                        ZaltarenRouteCalculator calculator = new ZaltarenRouteCalculator(
                                buildingInfo.getBuilding(), buildingInfo.getFloors(),
                                buildingInfo.directions);
                        wrapped.onSuccess(calculator);
                    }

                    @Override
                    public void onFailure(Error error) {
                        wrapped.onFailure(error);
                    }
                });
            }
        });
    }

    /**
     * Builds the complete building info in one chain. First it fetches POI categories, preloading
     * their icons if enabled. Then it fetches building info and attaches the full categories to
     * indoor and outdoor POIs. Next it adds converted points to every geofence, rebuilds the
     * object and delivers it. Floor-image preloading starts only after delivery has been posted.
     * Returns false for a null or empty id or a null handler.
     */
    public boolean fetchRouteCalculatorById(final String buildingId, final OptionsProvider config, final Handler<? super BuildingInfoImpl> handler) {
        if (buildingId == null || buildingId.isEmpty() || handler == null) {
            return false;
        }
        final Handler wrapped = postToMainThread(handler);

        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Categories are fetched before the building, so that the building's POIs can be
                // matched against them once it arrives. A failure here ends the chain before the
                // building is requested.
                fetchPoiCategoriesAndIcons(config, new DelegatingErrorHandler<Collection<PoiCategory>>(wrapped) {
                    @Override
                    public void onSuccess(final Collection<PoiCategory> categories) {
                        // "this" is the enclosing category handler. Failures of the building fetch
                        // are handed to that handler, which in turn was built around the
                        // main-thread wrapper.
                        remote.fetchBuildingInfo(buildingId, config.getOptions(), new DelegatingErrorHandler<BuildingInfoImpl>(this) {
                            @Override
                            public void onSuccess(BuildingInfoImpl buildingInfoV1Model) {
                                // The builder starts as a copy of the fetched model. The
                                // with-calls below replace only POIs and geofences; every other
                                // field keeps its fetched value.
                                BuildingInfoImpl.BuildingInfoBuilder builder = new BuildingInfoImpl.BuildingInfoBuilder(buildingInfoV1Model);

                                Collection<Poi> indoorPois = buildingInfoV1Model.getIndoorPOIs();
                                // If the categories or the indoor POIs are null or empty, the POIs
                                // pass through unchanged. Otherwise a lookup by category
                                // identifier is built. With duplicate identifiers, the later
                                // category overwrites the earlier one in the HashMap.
                                if (categories != null && indoorPois != null && !categories.isEmpty() && !indoorPois.isEmpty()) {
                                    Map<String, PoiCategory> categoryMap = new HashMap<>();
                                    for (PoiCategory category : categories) {
                                        categoryMap.put(category.getIdentifier(), category);
                                    }

                                    Collection<Poi> updatedPOIs = new ArrayList<>(indoorPois.size());
                                    for (Poi poi : indoorPois) {
                                        // Swaps the POI's category for the full object with the
                                        // same identifier. For example, with categories "a" and
                                        // "b", a POI whose category id is "b" gets the fetched "b"
                                        // object, while a POI with id "z" finds no match and the
                                        // builder receives null.
                                        PoiCategory category = categoryMap.get(poi.getCategory().getIdentifier());
                                        poi = new Poi.Builder(poi)
                                                .category(category)
                                                .build();

                                        updatedPOIs.add(poi);
                                    }
                                    indoorPois = updatedPOIs;
                                }

                                // Called in both branches, so the builder always holds either the
                                // enriched list or the original one.
                                builder.withIndoorPOIs(indoorPois);

                                Collection<Poi> outdoorPois = buildingInfoV1Model.getOutdoorPOIs();

                                // Same enrichment as for indoor POIs, applied to the outdoor list,
                                // with its own category map.
                                if (categories != null && outdoorPois != null && !categories.isEmpty() && !outdoorPois.isEmpty()) {
                                    Map<String, PoiCategory> categoryMap = new HashMap<>();
                                    for (PoiCategory category : categories) {
                                        categoryMap.put(category.getIdentifier(), category);
                                    }

                                    Collection<Poi> updatedPOIs = new ArrayList<>(outdoorPois.size());
                                    for (Poi poi : outdoorPois) {
                                        PoiCategory category = categoryMap.get(poi.getCategory().getIdentifier());
                                        poi = new Poi.Builder(poi)
                                                .category(category)
                                                .build();

                                        updatedPOIs.add(poi);
                                    }
                                    outdoorPois = updatedPOIs;
                                }

                                builder.withOutdoorPOIs(outdoorPois);

                                // Convert coordinates
                                Building building = buildingInfoV1Model.getBuilding();
                                // The building's dimensions, center and rotation define the
                                // mapping between geographic and cartesian coordinates. One
                                // converter is shared by every geofence point of this building.
                                CoordinateConverter converter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
                                List<Geofence> updatedGeofences = new ArrayList<>();
                                // Each stored geographic coordinate becomes a Point holding both
                                // the coordinate and its cartesian form, tagged with the
                                // geofence's building and floor ids. The geofence is then rebuilt
                                // with these points as its polygon.
                                for (GeofenceImpl geofence : buildingInfoV1Model.geofenceImpls) {
                                    List<Point> updatedPoints = new ArrayList<>();
                                    for (Coordinate coordinate : geofence.coordinates) {
                                        updatedPoints.add(new Point(
                                                        geofence.getBuildingIdentifier(),
                                                        geofence.getFloorIdentifier(),
                                                        coordinate,
                                                        converter.toCartesianCoordinate(coordinate))
                                        );
                                    }
                                    updatedGeofences.add(
                                            new GeofenceImpl.GeofenceBuilder(geofence).polygonPoints(updatedPoints).build()
                                    );
                                }

                                List<Geofence> geofences = new ArrayList<>();
                                geofences.addAll(updatedGeofences);
                                builder.withGeofences(geofences);

                                // The rebuilt model replaces the fetched one. From here on, the
                                // variable refers to the enriched building info.
                                buildingInfoV1Model = builder.createBuildingInfo();

                                // The floor list is copied before the caller is notified. The
                                // preload below runs after the result has been handed to the main
                                // thread, so the caller does not wait for image downloads.
                                List<Floor> floors = new ArrayList<>(buildingInfoV1Model.getFloors());
                                wrapped.onSuccess(buildingInfoV1Model);
                                if (config.getOptions().isPreloadImages()) {
                                    remote.downloadFloorImagesToCache(floors, config.getOptions());
                                }

                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    @Deprecated
    public boolean updateRailWidth(final Building building, final float railWidth, Handler<Object> handler) {
        // No remote call is made for a null building, and the method returns false.
        if (building == null) {
            return false;
        }
        // Accepted widths run from 1 to 12 inclusive. For example, 1 and 12 are sent, while 0.5
        // and 12.5 return false without posting.
        if (railWidth < 1 || railWidth > 12) {
            return false;
        }
        // The handler is not null-checked here; the wrapper is passed straight to the upload.
        final Handler wrapped = postToMainThread(handler);

        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                remote.uploadRailWidth(building.getIdentifier(), railWidth, wrapped);
            }
        });
    }

    /**
     * Same range check as the deprecated building-based version, but keyed by id: a null or empty
     * id returns false.
     */
    @Override
    public boolean updateRailWidth(final String buildingId, final float railWidth, Handler<Object> handler) {
        if (buildingId == null || buildingId.isEmpty()) {
            return false;
        }
        if (railWidth < 1 || railWidth > 12) {
            return false;
        }

        final Handler wrapped = postToMainThread(handler);

        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                remote.uploadRailWidth(buildingId, railWidth, wrapped);
            }
        });
    }


    /**
     * The floor supplies both the building id and the map URL for the request. The config is
     * turned into network options inside the task, on the background thread.
     */
    @Override
    public boolean fetchMapFromFloor(final Floor floor, final CommunicationConfig config,
                                     final Handler<Bitmap> handler) {
        if (floor == null || handler == null) {
            return false;
        }
        final Handler wrapped = postToMainThread(handler);
        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                remote.fetchBuildingImage(floor.getBuildingIdentifier(),
                        floor.getMapUrl(),
                        new NetworkOptionsProvider(config).getOptions(),
                        wrapped);
            }
        });
    }


    @Override
    public boolean fetchMapFromFloor(Floor floor, final Handler<Bitmap> handler) {
        // A default CommunicationConfigImpl stands in for the config.
        return fetchMapFromFloor(floor, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchMapFromFloor(Floor floor, final Map<String, Object> options, final Handler<Bitmap> handler) {
        // The legacy options map is converted into a CommunicationConfig by the factory before
        // delegating.
        return fetchMapFromFloor(floor, CommunicationConfigFactory.fromMap(options), handler);
    }


    /**
     * Returns a fresh Runnable on each call. This lets the first attempt and the delayed retry be
     * posted independently with different handlers.
     */
    private Runnable createOccurrenceTask(final EventOccurrence event, final Handler<EventOccurrence> handler) {
        return new Runnable() {
            @Override
            public void run() {
                remote.uploadEventOccurrence(event, handler);
            }
        };
    }


    /**
     * Same pattern as createOccurrenceTask, for uploading a click or conversion action on an
     * existing occurrence.
     */
    private Runnable updateOccurrenceTask(final EventOccurrence event, final EventAction eventAction,
                                          final Handler<EventOccurrence> handler) {
        return new Runnable() {
            @Override
            public void run() {
                remote.uploadEventAction(event, eventAction, handler);
            }
        };
    }


    @Override
    @Deprecated
    public boolean eventSeen(ZaltarenEvent event, final Map<String, Object> options,
                             final Handler<EventOccurrence> handler) {
        // The options map is not read; the call is the same as createOccurrenceForEvent(event,
        // handler).
        return createOccurrenceForEvent(event, handler);
    }


    /**
     * Creates a new occurrence for the event and uploads it. If the first upload fails, the caller
     * is not told. Instead the same occurrence is re-posted after 30 × 1000 = 30000 ms with the
     * plain main-thread wrapper. A second failure therefore reaches the caller, and there is no
     * third attempt.
     */
    @Override
    public boolean createOccurrenceForEvent(final ZaltarenEvent event, final Handler<EventOccurrence> handler) {
        if (event == null || handler == null) {
            return false;
        }
        // Built on the calling thread before posting, from the event id and the SDK device id. The
        // first upload and the retry send this same object.
        final EventOccurrence occurrence = new EventOccurrence(event.getId(), ZaltarenSdk.getDeviceID());
        final Handler wrapped = postToMainThread(handler);
        return this.handler.post(createOccurrenceTask(occurrence, new DelegatingSuccessHandler<EventOccurrence>(wrapped) {
            @Override
            public void onFailure(Error error) {
                // The retry is posted on the background handler of the outer DataManager, not on
                // the anonymous handler's own scope.
                DataManager.this.handler.postDelayed(createOccurrenceTask(occurrence, wrapped), 30 * 1000);
            }
        }));
    }


    @Override
    @Deprecated
    public boolean eventSeen(final ZaltarenEvent event, final Handler<EventOccurrence> handler) {
        return createOccurrenceForEvent(event, handler);
    }


    @Override
    @Deprecated
    public boolean eventClicked(EventOccurrence event, final Map<String, Object> options,
                                final Handler<EventOccurrence> handler) {
        // The options map is ignored; this is a click update through updateOccurrence.
        return updateOccurrence(event, EventAction.EVENT_CLICKED, handler);
    }


    @Override
    @Deprecated
    public boolean eventClicked(final EventOccurrence event, final Handler<EventOccurrence> handler) {
        return updateOccurrence(event, EventAction.EVENT_CLICKED, handler);
    }


    @Override
    @Deprecated
    public boolean eventConverted(final EventOccurrence event, Map<String, Object> options,
                                  final Handler<EventOccurrence> handler) {
        // The options map is ignored; this is a conversion update through updateOccurrence.
        return updateOccurrence(event, EventAction.EVENT_CONVERTED, handler);
    }


    @Override
    @Deprecated
    public boolean eventConverted(final EventOccurrence event, final Handler<EventOccurrence> handler) {
        return updateOccurrence(event, EventAction.EVENT_CONVERTED, handler);
    }

    /**
     * Marks the occurrence and uploads the action, with the same single 30-second retry as
     * occurrence creation. Returns false for a null event or action, a null handler, or an event
     * without an id. The event passed in is changed in place before the upload, so the marks stay
     * even if the upload fails.
     */
    @Override
    public boolean updateOccurrence(final EventOccurrence event, final EventAction eventAction,
                                    final Handler<EventOccurrence> handler) {
        if (event == null || !event.hasId() || handler == null || eventAction == null) {
            return false;
        }

        switch (eventAction) {
            case EVENT_CLICKED:
                // Only the first click is recorded; calling again on a clicked occurrence keeps
                // its existing click mark and still uploads.
                if (!event.isClicked()) {
                    event.clickedNow();
                }
                break;
            // Every action other than a click, such as EVENT_CONVERTED, needs an earlier click.
            // Converting an occurrence that was never clicked returns false and sends nothing.
            default:
                if (!event.isClicked()) {
                    return false;
                }

                // The conversion is marked only once, like the click. A repeated conversion
                // re-uploads without changing the mark.
                if (!event.isConverted()) {
                    event.convertedNow();
                }
        }
        final Handler<EventOccurrence> wrapped = postToMainThread(handler);
        return this.handler.post(updateOccurrenceTask(event, eventAction, new DelegatingSuccessHandler<EventOccurrence>(wrapped) {
            @Override
            public void onFailure(Error error) {
                DataManager.this.handler.postDelayed(updateOccurrenceTask(event, eventAction, wrapped), 30 * 1000);
            }
        }));
    }


    @Override
    public boolean fetchBuildings(final Handler<Collection<Building>> handler) {
        return fetchBuildings(new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchBuildings(final Map<String, Object> options, final Handler<Collection<Building>> handler) {
        return fetchBuildings(CommunicationConfigFactory.fromMap(options), handler);
    }

    @Override
    public boolean fetchBuildings(final CommunicationConfig config, final Handler<Collection<Building>> handler) {
        if (handler == null) {
            return false;
        }
        // The caller gets a new ArrayList copy of the buildings. The copy is made on the main
        // thread, because this delegating handler sits inside the main-thread wrapper.
        final Handler<Collection<Building>> wrapped = postToMainThread(new DelegatingErrorHandler<Collection<Building>>(handler) {
            @Override
            public void onSuccess(Collection<Building> buildings) {
                handler.onSuccess(new ArrayList<>(buildings)); // TODO: Unnecessary?
            }
        });

        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                InternalNetworkOptions options = new NetworkOptionsProvider(config).getOptions();
                // The raw Handler cast lets the typed wrapper be passed to the remote fetch.
                remote.fetchBuildings(options, (Handler) wrapped);
            }
        });
    }

    @Override
    @Deprecated
    public boolean fetchBuildingInfo(final Building building, final Handler<BuildingInfo> handler) {
        // The identifier is read on the calling thread, before anything is posted. Options come
        // from a freshly built default NetworkOptionsImpl.
        return fetchBuildingInfo(building.getIdentifier(), new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().build()), handler);
    }

    @Override
    @Deprecated
    public boolean fetchBuildingInfo(final Building building, final Map<String, Object> options,
                                     final Handler<BuildingInfo> handler) {
        return fetchBuildingInfo(building.getIdentifier(), CommunicationConfigFactory.fromMap(options), handler);
    }


    /**
     * Delegates to fetchRouteCalculatorById, so the result has category-enriched POIs and
     * geofences with converted points. Images are preloaded when the config's options ask for it.
     */
    @Override
    public boolean fetchBuildingInfo(String buildingId, CommunicationConfig config,
                                     final Handler<BuildingInfo> handler) {
        return fetchRouteCalculatorById(buildingId, new NetworkOptionsProvider(config), handler);
    }


    @Override
    public boolean fetchBuildingInfo(String buildingId, final Handler<BuildingInfo> handler) {
        return fetchBuildingInfo(buildingId, new CommunicationConfigImpl(), handler);
    }

    /**
     * Runs synchronously on the calling thread rather than on the background handler.
     */
    @Override
    public void invalidateCache() {
        cache.clearAll();
    }


    /**
     * Called by ZaltarenSdk.init once a real account is configured: drops the data cached so far,
     * so nothing stored for an earlier account is served.
     */
    public void clearStorage() {
        cache.clearAll();
    }

    @Override
    public HttpRequestExecutor getHttpRequestExecutor() {
        return remote.executor;
    }

    /**
     * Runs on whatever thread calls it; in this class, that is always inside a background task.
     * When preloading is enabled, it requests both the selected and the unselected icon of each
     * category, ignoring their results. Three categories thus start six icon requests. These
     * requests are issued before the categories are passed on unchanged.
     */
    private void fetchPoiCategoriesAndIcons(final OptionsProvider config,
                                            final Handler<Collection<PoiCategory>> handler) {
        remote.fetchPoiCategories(config.getOptions(), new DelegatingErrorHandler<List<PoiCategory>>(handler) {
            @Override
            public void onSuccess(List<PoiCategory> categories) {
                if (config.getOptions().isPreloadImages()) {
                    for (PoiCategory poiCategory : categories) {
                        // The options are looked up again for each category rather than once
                        // before the loop.
                        InternalNetworkOptions options = config.getOptions();
                        remote.fetchPoiCategoryIconUsing(poiCategory, true,
                                options, Handler.EMPTY_HANDLER, new ByteArrayConverter());
                        remote.fetchPoiCategoryIconUsing(poiCategory, false,
                                options, Handler.EMPTY_HANDLER, new ByteArrayConverter());
                    }
                }

                handler.onSuccess(categories);
            }
        });
    }

    @Override
    @Deprecated
    public boolean fetchFloorsFromBuilding(final Building building, final Handler<Collection<Floor>> handler) {
        return fetchFloorsFromBuilding(building.getIdentifier(), new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().build()), handler);
    }

    @Override
    @Deprecated
    public boolean fetchFloorsFromBuilding(final Building building, final Map<String, Object> options,
                                           final Handler<Collection<Floor>> handler) {
        return fetchFloorsFromBuilding(building.getIdentifier(), CommunicationConfigFactory.fromMap(options), handler);
    }

    /**
     * Fetches the floor list through the request manager, using a JSON fetcher cached under the
     * building's "floors.json" key. The floors are delivered first. Their images are downloaded
     * into the cache afterwards if the options ask for preloading. Returns false for a null or
     * empty id or a null handler.
     */
    @Override
    public boolean fetchFloorsFromBuilding(final String buildingId, final CommunicationConfig config,
                                           final Handler<Collection<Floor>> handler) {
        if (buildingId == null || buildingId.isEmpty() || handler == null) {
            return false;
        }
        final Handler<Collection<Floor>> wrapped = postToMainThread(handler);

        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                // A single provider is used both for the request options and for the later preload
                // check.
                final OptionsProvider provider = new NetworkOptionsProvider(config);
                InternalNetworkOptions options = provider.getOptions();
                DelegatingErrorHandler<List<Floor>> floorsHandler = new DelegatingErrorHandler<List<Floor>>(wrapped) {
                    @Override
                    public void onSuccess(List<Floor> floors) {
                        wrapped.onSuccess(floors);

                        if (provider.getOptions().isPreloadImages()) {
                            remote.downloadFloorImagesToCache(floors, provider.getOptions());
                        }
                    }
                };
                // The cache key combines the building id and file name, so each building's floors
                // are stored separately in the data cache.
                String url = CacheKeys.of(buildingId, "floors.json");
                // Endpoint, cache key, data cache, string converter, parser and a label together
                // describe one cached JSON request.
                JsonFetcher request = new JsonFetcher<>(remote.session, ApiEndpoints.FLOORS, url,
                        remote.storageProvider.getDataCache(), new StringConverter(), new FloorParsers.FloorListParser(),
                        "fetchBuildingFloors");
                // The building id is passed as the request's only argument.
                remote.requestManager.enqueue(options, floorsHandler, request, new String[]{buildingId},
                        remote.context);
            }
        });
    }

    @Override
    public boolean fetchFloorsFromBuilding(String buildingId, Handler<Collection<Floor>> handler) {
        return fetchFloorsFromBuilding(buildingId, new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().build()), handler);
    }

    /**
     * Fetches categories first, then the outdoor POIs, and attaches the full category objects to
     * the POIs before delivery. Returns false for a null handler or a null or empty id.
     */
    @Override
    public boolean fetchOutdoorPOIsFromBuilding(String buildingId, CommunicationConfig config,
                                                final Handler<Collection<Poi>> handler) {
        if (handler == null || buildingId == null || buildingId.isEmpty()) {
            return false;
        }
        final Handler<Collection<Poi>> wrapped = postToMainThread(handler);

        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                final OptionsProvider provider = new NetworkOptionsProvider(config);
                fetchPoiCategoriesAndIcons(provider, new DelegatingErrorHandler<Collection<PoiCategory>>(wrapped) {
                    @Override
                    public void onSuccess(final Collection<PoiCategory> categories) {
                        InternalNetworkOptions options = provider.getOptions();
                        DelegatingErrorHandler<Collection<Poi>> poisHandler = new DelegatingErrorHandler<Collection<Poi>>(wrapped) {
                            @Override
                            public void onSuccess(Collection<Poi> pois) {

                                // Same enrichment rule as in fetchRouteCalculatorById: empty or
                                // null inputs leave the POIs as parsed, and unmatched category ids
                                // give the builder null.
                                if (categories != null && pois != null && !categories.isEmpty() && !pois.isEmpty()) {
                                    Map<String, PoiCategory> categoryMap = new HashMap<>();
                                    for (PoiCategory category : categories) {
                                        categoryMap.put(category.getIdentifier(), category);
                                    }

                                    Collection<Poi> updatedPOIs = new ArrayList<>(pois.size());
                                    for (Poi poi : pois) {
                                        PoiCategory category = categoryMap.get(poi.getCategory().getIdentifier());
                                        poi = new Poi.Builder(poi)
                                                .category(category)
                                                .build();

                                        updatedPOIs.add(poi);
                                    }

                                    pois = updatedPOIs;
                                }

                                wrapped.onSuccess(pois);
                            }
                        };
                        // Cached per building under "data/exterior_pois.json". The ListParser
                        // applies the outdoor POI parser to each element of the response.
                        String url = CacheKeys.of(buildingId, "data/exterior_pois.json");
                        JsonFetcher request = new JsonFetcher<>(remote.session, ApiEndpoints.EXTERIOR_POIS, url,
                                remote.storageProvider.getDataCache(), new StringConverter(),
                                new ListParser(new OutdoorPoiParsers.OutdoorPoiParser()), "fetchBuildingOutdoorPois");
                        remote.requestManager.enqueue(options, poisHandler, request, new String[]{buildingId},
                                remote.context);
                    }
                });
            }
        });
    }

    @Override
    public boolean fetchOutdoorPOIsFromBuilding(String buildingId, Handler<Collection<Poi>> handler) {
        return fetchOutdoorPOIsFromBuilding(buildingId, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchOutdoorPOIsFromBuilding(final Building building, Map<String, Object> options,
                                                final Handler<Collection<Poi>> handler) {
        return fetchOutdoorPOIsFromBuilding(building.getIdentifier(), CommunicationConfigFactory.fromMap(options), handler);
    }


    @Override
    @Deprecated
    public boolean fetchOutdoorPOIsFromBuilding(final Building building, Handler<Collection<Poi>> handler) {
        return fetchOutdoorPOIsFromBuilding(building.getIdentifier(), new CommunicationConfigImpl(), handler);
    }


    /**
     * Same flow as the outdoor version, using the indoor endpoint, the
     * "data/points_of_interest.json" cache key and the indoor POI parser.
     */
    @Override
    public boolean fetchIndoorPOIsFromBuilding(String buildingId, CommunicationConfig config,
                                               final Handler<Collection<Poi>> handler) {
        if (handler == null || buildingId == null || buildingId.isEmpty()) {
            return false;
        }
        final Handler<Collection<Poi>> wrapped = postToMainThread(handler);

        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                final OptionsProvider provider = new NetworkOptionsProvider(config);
                fetchPoiCategoriesAndIcons(provider, new DelegatingErrorHandler<Collection<PoiCategory>>(wrapped) {
                    @Override
                    public void onSuccess(final Collection<PoiCategory> categories) {
                        InternalNetworkOptions options = provider.getOptions();
                        DelegatingErrorHandler<Collection<Poi>> poisHandler = new DelegatingErrorHandler<Collection<Poi>>(wrapped) {
                            @Override
                            public void onSuccess(Collection<Poi> pois) {

                                if (categories != null && pois != null && !categories.isEmpty() && !pois.isEmpty()) {
                                    Map<String, PoiCategory> categoryMap = new HashMap<>();
                                    for (PoiCategory category : categories) {
                                        categoryMap.put(category.getIdentifier(), category);
                                    }

                                    Collection<Poi> updatedPOIs = new ArrayList<>(pois.size());
                                    for (Poi poi : pois) {
                                        PoiCategory category = categoryMap.get(poi.getCategory().getIdentifier());
                                        poi = new Poi.Builder(poi)
                                                .category(category)
                                                .build();

                                        updatedPOIs.add(poi);
                                    }

                                    pois = updatedPOIs;
                                }

                                wrapped.onSuccess(pois);
                            }
                        };
                        String url = CacheKeys.of(buildingId, "data/points_of_interest.json");
                        JsonFetcher request = new JsonFetcher<>(remote.session, ApiEndpoints.POINTS_OF_INTEREST, url,
                                remote.storageProvider.getDataCache(), new StringConverter(),
                                new ListParser(new PoiParsers.PoiParser()), "fetchBuildingIndoorPois");
                        remote.requestManager.enqueue(options, poisHandler, request, new String[]{buildingId},
                                remote.context);
                    }
                });
            }
        });
    }

    @Override
    public boolean fetchIndoorPOIsFromBuilding(final String buildingId, Handler<Collection<Poi>> handler) {
        return fetchIndoorPOIsFromBuilding(buildingId, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchIndoorPOIsFromBuilding(final Building building, Map<String, Object> options,
                                               final Handler<Collection<Poi>> handler) {
        return fetchIndoorPOIsFromBuilding(building.getIdentifier(), CommunicationConfigFactory.fromMap(options), handler);
    }


    @Override
    @Deprecated
    public boolean fetchIndoorPOIsFromBuilding(final Building building, Handler<Collection<Poi>> handler) {
        return fetchIndoorPOIsFromBuilding(building.getIdentifier(), new CommunicationConfigImpl(), handler);
    }




    /**
     * Fetches the building's geofences and adds converted points to each one. The conversion uses
     * the Building object passed in, not data fetched with the geofences. Unlike most methods
     * here, the provider and the main-thread wrapper are created on the calling thread before the
     * null check.
     */
    @Override
    public boolean fetchGeofencesFromBuilding(final Building building, CommunicationConfig config,
                                              final Handler<List<Geofence>> handler) {
        final OptionsProvider provider = new NetworkOptionsProvider(config);
        final Handler<List<Geofence>> wrapped = postToMainThread(new DelegatingErrorHandler<List<Geofence>>(handler) {
            @Override
            public void onSuccess(List<Geofence> geofences) {
                // The caller receives a copy of the converted list, made on the main thread.
                handler.onSuccess(new ArrayList<>(geofences)); // TODO: Unnecessary?
            }
        });
        if (building == null) {
            return false;
        } else {
            return this.handler.post(new Runnable() {
                @Override
                public void run() {
                    String identifier = building.getIdentifier();
                    InternalNetworkOptions options = provider.getOptions();
                    DelegatingErrorHandler<List<GeofenceImpl>> geofencesHandler = new DelegatingErrorHandler<List<GeofenceImpl>>(wrapped) {
                        @Override
                        public void onSuccess(List<GeofenceImpl> geofences) {

                            List<Geofence> updatedGeofences = new ArrayList<>();
                            // One converter is built per response from the given building's
                            // dimensions, center and rotation.
                            CoordinateConverter converter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
                            for (GeofenceImpl geofence : geofences) {
                                List<Point> updatedPoints = new ArrayList<>();
                                for (Coordinate coordinate : geofence.coordinates) {
                                    updatedPoints.add(new Point(geofence.getBuildingIdentifier(),
                                            geofence.getFloorIdentifier(),
                                            coordinate,
                                            converter.toCartesianCoordinate(coordinate)));

                                }
                                updatedGeofences.add(
                                        new GeofenceImpl.GeofenceBuilder(geofence).polygonPoints(updatedPoints).build()
                                );
                            }

                            wrapped.onSuccess(updatedGeofences);

                        }
                    };
                    // The building identifier serves both as part of the cache key and as the
                    // request argument.
                    String url = CacheKeys.of(identifier, "geofences.json");
                    JsonFetcher request = new JsonFetcher<>(remote.session, ApiEndpoints.GEOFENCES_SEARCH, url,
                            remote.storageProvider.getDataCache(), new StringConverter(), new GeofenceParsers2.GeofenceResponseParser(),
                            "fetchInternalGeofences");
                    remote.requestManager.enqueue(options, geofencesHandler, request, new String[]{identifier},
                            remote.context);
                }
            });
        }
    }


    @Override
    public boolean fetchGeofencesFromBuilding(final Building building, final Handler<List<Geofence>> handler) {
        return fetchGeofencesFromBuilding(building, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchGeofencesFromBuilding(final Building building, final Map<String, Object> options,
                                              final Handler<List<Geofence>> handler) {
        return fetchGeofencesFromBuilding(building, CommunicationConfigFactory.fromMap(options), handler);
    }

    /**
     * Fetches the calibrated areas of one floor. Each area's cartesian points are paired with
     * geographic coordinates before delivery. There is no config parameter: the request uses fixed
     * SERVER_FIRST options. Returns false if the building or floor is null.
     */
    @Override
    public boolean fetchCalibratedArea(final Building building, final Floor floor,
                                       final Handler<Collection<CalibrationArea>> handler) {

        // Copies the area list into a new ArrayList before it reaches the caller; this runs on the
        // main thread after the wrapper's hop.
        final Handler<Collection<CalibrationArea>> wrappedHandler =
                new DelegatingErrorHandler<Collection<CalibrationArea>>(handler) {
                    @Override
                    public void onSuccess(Collection<CalibrationArea> calibrationAreas) {
                        handler.onSuccess(new ArrayList<>(calibrationAreas)); // TODO: Unnecessary?
                    }
                };


        if (building == null || floor == null) {
            return false;
        }

        final Handler<Collection<CalibrationArea>> wrapped
                = postToMainThread(wrappedHandler);
        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                DelegatingErrorHandler<List<CalibrationAreaImpl>> areasHandler = new DelegatingErrorHandler<List<CalibrationAreaImpl>>(wrapped) {
                    @Override
                    public void onSuccess(List<CalibrationAreaImpl> calibrationAreas) {
                        List<CalibrationArea> calibrationAreaList = new ArrayList<>();

                        for (CalibrationAreaImpl calibArea : calibrationAreas) {
                            List<Point> points = new ArrayList<Point>();
                            // A converter is built for every area, always from the same building
                            // values.
                            CoordinateConverter coordinateConverter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
                            for (CartesianCoordinate c : calibArea.cartesianPoints) {
                                // The y axis is flipped against the building height before
                                // conversion. With a height of 100, the point (10, 30) is
                                // converted as (10, 70). The Point still stores the original
                                // unflipped coordinate as its cartesian part.
                                Coordinate coordinate = coordinateConverter.toCoordinate(new CartesianCoordinate(c.getX(), building.getDimensions().getHeight() - c.getY()));
                                points.add(new Point(floor.getBuildingIdentifier(), floor.getIdentifier(), coordinate, c));
                            }

                            calibrationAreaList.add(
                                    new CalibrationAreaImpl.CalibrationAreaBuilder(calibArea).withPoints(points).createCalibrationArea()
                            );
                        }

                        wrapped.onSuccess(calibrationAreaList);
                    }
                };
                // Cached per building and floor, but only the floor id is passed as the request
                // argument.
                String url = CacheKeys.of(floor.getBuildingIdentifier(), floor.getIdentifier(), "calibrated_areas.json");
                JsonFetcher request = new JsonFetcher<>(remote.session, ApiEndpoints.CALIBRATED_AREA, url,
                        remote.storageProvider.getDataCache(), new StringConverter(), new GeofenceParsers.GeofenceListParser(),
                        "fetchCalibratedArea");
                RequestQueue dispatcher = remote.requestManager;
                new NetworkOptionsProvider();
                // A fixed SERVER_FIRST cache strategy is built here instead of using caller
                // options.
                dispatcher.enqueue(NetworkOptionsProvider.fromOptions(new NetworkOptionsImpl.Builder()
                                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build()),
                        areasHandler, request, new String[]{floor.getIdentifier()}, remote.context);
            }
        });
    }

    /**
     * Fetches BLE calibration scans for a floor. It converts their cartesian points with the same
     * y flip as calibrated areas, stores the points on the parsed scans object and delivers that
     * object. The request uses fixed SERVER_FIRST options. Returns false if the building or floor
     * is null.
     */
    @Override
    public boolean fetchCalibrationBleScans(final Building building, final Floor floor, final Handler<Scans> handler) {
        final Handler<Scans> wrappedHandler = new DelegatingErrorHandler<Scans>(handler) {
            @Override
            public void onSuccess(Scans calibrationMode) {
                handler.onSuccess(calibrationMode);
            }
        };

        if (building == null || floor == null) {
            return false;
        }

        final Handler<Scans> wrapped = postToMainThread(wrappedHandler);
        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                DelegatingErrorHandler<CartesianScans> scansHandler = new DelegatingErrorHandler<CartesianScans>(wrapped) {
                    @Override
                    public void onSuccess(CartesianScans scans) {

                        Collection<CartesianCoordinate> coordinates = scans.cartesianPoints;
                        CoordinateConverter coordinateConverter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
                        List<Point> points = new ArrayList<Point>();
                        for (CartesianCoordinate c : coordinates) {
                            Coordinate coordinate = coordinateConverter.toCoordinate(new CartesianCoordinate(c.getX(), building.getDimensions().getHeight() - c.getY()));
                            points.add(new Point(floor.getBuildingIdentifier(), floor.getIdentifier(), coordinate, c));
                        }
                        // The parsed scans object is changed in place, and that same instance is
                        // what the caller receives.
                        scans.setPoints(points);
                        wrapped.onSuccess(scans);
                    }
                };
                String url = CacheKeys.of(floor.getBuildingIdentifier(), floor.getIdentifier(), "ble_scans.json");
                JsonFetcher request = new JsonFetcher<>(remote.session, ApiEndpoints.BLE_SCAN_CALIBRATION, url,
                        remote.storageProvider.getDataCache(), new StringConverter(), new CalibrationModelParsers.CalibrationModelParser(),
                        "fetchCalibrationBleScans");
                RequestQueue dispatcher = remote.requestManager;
                new NetworkOptionsProvider();
                dispatcher.enqueue(NetworkOptionsProvider.fromOptions(new NetworkOptionsImpl.Builder()
                                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build()),
                        scansHandler, request, new String[]{floor.getIdentifier()}, remote.context);
            }
        });
    }


    /**
     * Same flow as fetchCalibrationBleScans, with the Wi-Fi calibration endpoint and the
     * "wifi_scans.json" cache key.
     */
    @Override
    public boolean fetchCalibrationWifiScans(final Building building, final Floor floor, final Handler<Scans> handler) {
        final Handler<Scans> wrappedHandler = new DelegatingErrorHandler<Scans>(handler) {
            @Override
            public void onSuccess(Scans calibrationMode) {
                handler.onSuccess(calibrationMode);
            }
        };

        if (building == null || floor == null) {
            return false;
        }

        final Handler<Scans> wrapped = postToMainThread(wrappedHandler);
        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                DelegatingErrorHandler<CartesianScans> scansHandler = new DelegatingErrorHandler<CartesianScans>(wrapped) {
                    @Override
                    public void onSuccess(CartesianScans scans) {
                        Collection<CartesianCoordinate> coordinates = scans.cartesianPoints;
                        CoordinateConverter coordinateConverter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
                        List<Point> points = new ArrayList<Point>();
                        for (CartesianCoordinate c : coordinates) {
                            Coordinate coordinate = coordinateConverter.toCoordinate(new CartesianCoordinate(c.getX(), building.getDimensions().getHeight() - c.getY()));
                            points.add(new Point(floor.getBuildingIdentifier(), floor.getIdentifier(), coordinate, c));
                        }
                        scans.setPoints(points);
                        wrapped.onSuccess(scans);
                    }
                };
                String url = CacheKeys.of(floor.getBuildingIdentifier(), floor.getIdentifier(), "wifi_scans.json");
                JsonFetcher request = new JsonFetcher<>(remote.session, ApiEndpoints.WIFI_SCAN_CALIBRATION, url,
                        remote.storageProvider.getDataCache(), new StringConverter(), new CalibrationModelParsers.CalibrationModelParser(),
                        "fetchCalibrationWifiScans");
                RequestQueue dispatcher = remote.requestManager;
                new NetworkOptionsProvider();
                dispatcher.enqueue(NetworkOptionsProvider.fromOptions(new NetworkOptionsImpl.Builder()
                                .setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).build()),
                        scansHandler, request, new String[]{floor.getIdentifier()}, remote.context);
            }
        });
    }

    @Deprecated
    @Override
    public boolean fetchEventsFromBuilding(final Building building,
                                           final Handler<Collection<ZaltarenEvent>> handler) {
        return fetchEventsFromBuilding(building.getIdentifier(), new CommunicationConfigImpl(), handler);
    }

    @Deprecated
    @Override
    public boolean fetchEventsFromBuilding(final Building building, final Map<String, Object> options,
                                           final Handler<Collection<ZaltarenEvent>> handler) {
        return fetchEventsFromBuilding(building.getIdentifier(), CommunicationConfigFactory.fromMap(options), handler);

    }

    /**
     * Events need no post-processing, so the main-thread wrapper is given to the request manager
     * as the final handler. Returns false for a null handler or a null or empty id.
     */
    @Override
    public boolean fetchEventsFromBuilding(final String buildingId, final CommunicationConfig config,
                                           final Handler<Collection<ZaltarenEvent>> handler) {
        if (handler == null || buildingId == null || buildingId.isEmpty()) {
            return false;
        }
        final Handler<Collection<ZaltarenEvent>> wrapped = postToMainThread(handler);
        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                InternalNetworkOptions options = new NetworkOptionsProvider(config).getOptions();
                String url = CacheKeys.of(buildingId, "events.json");
                JsonFetcher request = new JsonFetcher<>(remote.session, ApiEndpoints.EVENTS, url,
                        remote.storageProvider.getDataCache(), new StringConverter(), new ZaltarenEventData.ZaltarenEventListParser(),
                        "fetchBuildingEvents");
                remote.requestManager.enqueue(options, wrapped, request, new String[]{buildingId},
                        remote.context);
            }
        });
    }

    @Override
    public boolean fetchEventsFromBuilding(String buildingId, Handler<Collection<ZaltarenEvent>> handler) {
        return fetchEventsFromBuilding(buildingId, new CommunicationConfigImpl(), handler);

    }

    @Override
    public boolean prefetchPositioningInfo(Handler<String> handler) {
        return prefetchPositioningInfo(new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean prefetchPositioningInfo(Map<String, Object> options, Handler<String> handler) {
        return prefetchPositioningInfo(CommunicationConfigFactory.fromMap(options), handler);
    }

    @Override
    public boolean prefetchPositioningInfo(final CommunicationConfig config, final Handler<String> handler) {
        // Passes an empty id list to the full overload.
        return prefetchPositioningInfo(new ArrayList<String>(), config, handler);
    }

    /**
     * There are no argument checks. The task fetches the building list first and then asks the
     * remote layer to prefetch positioning info for those buildings and the given ids. The
     * caller's handler is not wrapped for the main thread, so its callbacks arrive on whatever
     * thread the remote layer uses.
     */
    @Override
    public boolean prefetchPositioningInfo(final List<String> buildingIds, final CommunicationConfig config, final Handler<String> handler) {
        return this.handler.post(new Runnable() {
            @Override
            public void run() {

                new StringBuilder("Buildings to prefetch: ").append(buildingIds);
                DebugFlags.barrier();

                final InternalNetworkOptions options = new NetworkOptionsProvider(config).getOptions();
                // The building list is fetched first; prefetching continues once it arrives
                remote.fetchBuildings(options, (Handler) new DelegatingErrorHandler<Collection<Building>>(handler) {
                    @Override
                    public void onSuccess(Collection<Building> buildings) {
                        remote.prefetchPositioningInfo(buildings, buildingIds, options, handler);
                    }
                });
            }
        });
    }

    @Override
    public boolean prefetchPositioningInfo(final List<String> buildingsIds, final Handler<String> handler) {
        return prefetchPositioningInfo(buildingsIds, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean prefetchPositioningInfo(final List<String> buildingsIds, final Map<String, Object> options,
                                           final Handler<String> handler) {
        return prefetchPositioningInfo(buildingsIds, CommunicationConfigFactory.fromMap(options), handler);
    }


    @Override
    public boolean fetchPoiCategories(final CommunicationConfig config,
                                      final Handler<Collection<PoiCategory>> handler) {
        if (handler == null) {
            return false;
        }

        // Goes through fetchPoiCategoriesAndIcons, so icon preloading also happens here when the
        // options enable it.
        final Handler<Collection<PoiCategory>> wrapped = postToMainThread(handler);
        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                fetchPoiCategoriesAndIcons(new NetworkOptionsProvider(config), wrapped);
            }
        });
    }

    @Override
    public boolean fetchPoiCategories(final Handler<Collection<PoiCategory>> handler) {
        return fetchPoiCategories(new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategories(Map<String, Object> options, Handler<Collection<PoiCategory>> handler) {
        return fetchPoiCategories(CommunicationConfigFactory.fromMap(options), handler);
    }

    /**
     * Fetches a single icon; the boolean chooses between the selected and the unselected icon.
     * Returns false for a null category or handler.
     */
    @Override
    public boolean fetchPoiCategoryIcon(PoiCategory poiCategory, boolean selected, CommunicationConfig config,
                                        Handler<Bitmap> handler) {
        if (poiCategory == null || handler == null) {
            return false;
        }

        final Handler<Bitmap> wrapped = postToMainThread(handler);
        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                remote.fetchPoiCategoryIcon(
                        poiCategory,
                        selected,
                        new NetworkOptionsProvider(config).getOptions(),
                        wrapped);
            }
        });
    }

    @Override
    public boolean fetchPoiCategoryIcon(PoiCategory poiCategory, boolean selected, Handler<Bitmap> handler) {
        return fetchPoiCategoryIcon(poiCategory, selected, new CommunicationConfigImpl(), handler);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconNormal(PoiCategory poiCategory, Map<String, Object> options,
                                              Handler<Bitmap> handler) {
        return fetchPoiCategoryIcon(poiCategory, false, CommunicationConfigFactory.fromMap(options), handler);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconNormal(PoiCategory poiCategory, Handler<Bitmap> handler) {
        // Normal means selected = false.
        return fetchPoiCategoryIcon(poiCategory, false, handler);
    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconSelected(PoiCategory poiCategory, Map<String, Object> options,
                                                Handler<Bitmap> handler) {
        return fetchPoiCategoryIcon(poiCategory, true, CommunicationConfigFactory.fromMap(options), handler);

    }

    @Override
    @Deprecated
    public boolean fetchPoiCategoryIconSelected(PoiCategory poiCategory, Handler<Bitmap> handler) {
        // Selected means selected = true.
        return fetchPoiCategoryIcon(poiCategory, true, handler);
    }

    /**
     * Rail width is read through the building's identifier inside the task. Returns false for a
     * null handler or building.
     */
    @Override
    @Deprecated
    public boolean fetchRailWidth(final Building building, Handler<Float> handler) {
        if (handler == null || building == null) {
            return false;
        }

        final Handler<Float> wrapped = postToMainThread(handler);
        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                remote.fetchRailWidth(building.getIdentifier(), wrapped);
            }
        });
    }

    /**
     * Same as the building-based version but keyed by id, and it also rejects an empty id.
     */
    @Override
    public boolean fetchRailWidth(String buildingId, Handler<Float> handler) {
        if (handler == null || buildingId == null || buildingId.isEmpty()) {
            return false;
        }

        final Handler<Float> wrapped = postToMainThread(handler);
        return this.handler.post(new Runnable() {
            @Override
            public void run() {
                remote.fetchRailWidth(buildingId, wrapped);
            }
        });
    }

    /**
     * Not posted to the background thread and not wrapped for the main thread. It returns whatever
     * fetchAuthToken returns. On success it first queues the pending log upload and then notifies
     * the caller on the remote layer's thread.
     */
    @Override
    public boolean validateUserCredentials(Handler<Object> handler) {
        return remote.fetchAuthToken(new DelegatingErrorHandler<Object>(handler) {
            @Override
            public void onSuccess(Object object) {
                uploadPendingLogs();
                handler.onSuccess(object);
            }
        });
    }

    /**
     * Reads the theme pair from the current token info on the background thread. If there is no
     * token info or no theme, a new auth token is fetched first, and the theme is then read from
     * the refreshed token info. Returns false for a null handler.
     */
    @Override
    public boolean fetchOrganizationTheme(final Handler<OrganizationTheme> handler) {
        if (handler == null) return false;

        final Handler<OrganizationTheme> wrapped = postToMainThread(handler);

        return this.handler.post(new Runnable() {

            @Override
            public void run() {
                final Handler<OrganizationTheme> handlerOrganizationTheme = wrapped;

                StringPair organizationTheme = remote.session.authClient.tokenInfo == null ? null
                        : remote.session.authClient.tokenInfo.organizationTheme;
                if (organizationTheme == null) {
                    // Without a theme in the token info, the token is fetched again before the theme
                    remote.fetchAuthToken(new DelegatingErrorHandler<Object>(handlerOrganizationTheme) {

                        @Override
                        public void onSuccess(Object object) {
                            // Reads tokenInfo again after the token fetch, since fetchAuthToken is
                            // what fills it in.
                            remote.fetchOrganizationTheme(handlerOrganizationTheme,
                                    remote.session.authClient.tokenInfo.organizationTheme);
                        }
                    });
                } else {
                    remote.fetchOrganizationTheme(handlerOrganizationTheme, organizationTheme);
                }
            }
        });
    }

    /**
     * Delegates directly to the remote layer, with no thread hop and no main-thread wrapping.
     */
    @Override
    public boolean logout(final Handler<Object> handler) {
        return remote.logout(handler);
    }

}
