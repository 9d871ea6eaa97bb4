/*
 * A deprecated singleton facade serves older callers. Most of its methods forward building, level,
 * POI, category icon, event, route and building-info requests to the injected DataManager, then
 * wrap the results in Zaltaren* types and hand them to list, bitmap or error callbacks. It also
 * runs a first-in-first-out queue of building-model downloads: retrieveModelForBuilding appends a
 * task, processNextTask starts only the head task, and finishCurrentTask removes that head and
 * starts the next one. Map images are fetched on a private HandlerThread, and their results are
 * posted back to the main looper. injectDependencies must run before any fetch, because every
 * collaborator field starts empty.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import es.zaltaren.sdk.Configuration;
import es.zaltaren.sdk.communication.data.CachingFetcher;
import es.zaltaren.sdk.communication.data.BuildingModelStore;
import es.zaltaren.sdk.communication.data.DataManager;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.communication.data.CachedFileHandler;
import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.cache.store.CacheStore;
import es.zaltaren.sdk.communication.converters.ByteArrayConverter;
import es.zaltaren.sdk.communication.data.converters.FileConverter;
import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.internal.modelaps.ModelApsReader;
import es.zaltaren.sdk.internal.modelaps.ModelApsSaver;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.utils.helpers.CartographyStorage;
import es.zaltaren.sdk.utils.helpers.FileUtils;
import es.zaltaren.sdk.utils.handler.DelegatingErrorHandler;
import es.zaltaren.sdk.v1.proto2.TrajectoryProto;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Public exposed object to fetch the data from the platform API.
 */
@Deprecated
public final class ZaltarenDataManager{
    private final static String TAG = ZaltarenDataManager.class.getSimpleName();

    /**
     * The one shared instance is created when the class loads, so its worker thread starts then;
     * injectDependencies later fills in its collaborators.
     */
    private final static ZaltarenDataManager INSTANCE = new ZaltarenDataManager();

    /**
     * Queue of model tasks in arrival order. The head element is the task being processed, and it
     * stays in the list until finishCurrentTask removes it.
     */
    private ArrayList<ZaltarenModelTask> pendingTasks  = new ArrayList<>();
    /**
     * Holds an empty task while idle. processNextTask checks this field and returns without
     * starting anything while it holds a valid task.
     */
    private ZaltarenModelTask currentTask = ZaltarenModelTask.emptyTask();
    /**
     * Bound to the looper of the DataManagerThread started in the constructor; fetchMapForLevel
     * posts its network work here.
     */
    private final Handler workerHandler;

    /**
     * The collaborator fields below stay null until injectDependencies sets them, so any fetch
     * made before then throws a NullPointerException when it dereferences one.
     */
    private MapApi communicator = null;
    private DataManager dataService = null;
    private Configuration configuration = null;
    private CacheManager cacheManager;
    private BuildingModelStore dataSource;
    /**
     * Built over dataSource in injectDependencies. It is read only after a model install with
     * extractAPs set, to load the building's previous route.
     */
    private ModelApsReader cacheStore;

    /**
     * Starts a dedicated background thread and keeps a Handler on its looper; getLooper waits
     * until the started thread has a looper ready.
     */
    protected ZaltarenDataManager() {
        HandlerThread mThread = new HandlerThread("DataManagerThread");
        mThread.start();
        workerHandler = new Handler(mThread.getLooper());
    }

    @Deprecated
    private <T> es.zaltaren.sdk.utils.Handler<Collection<T>> adaptHandler(final ZaltarenResponseHandler<T> responseHandler) {
        return new es.zaltaren.sdk.utils.Handler<Collection<T>>() {
            @Override
            public void onSuccess(Collection<T> response) {
                responseHandler.onListReceived(response != null ? new ArrayList<>(response) : new ArrayList<T>());
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                responseHandler.onErrorReceived(error.getCode(), null, null, null);
            }
        };
    }

    /**
     * Starts the head of pendingTasks when no task is running. It reports VALIDATION at 0 and 100
     * straight away, then compares the stored generation timestamp with the model's date. If they
     * are equal, it finishes without any download; otherwise it reports DOWNLOADING 0 and enqueues
     * a byte download whose handler installs the model. Every outcome ends in finishCurrentTask,
     * which chains the next queued task.
     */
    private void processNextTask() {
        if (currentTask.isValid()) { //already executing. Wait to finish
            return;
        }
        if (pendingTasks.isEmpty()) { //no task to process
            return;
        }

        // This local shadows the field. The field is assigned on the next line, so a re-entrant
        // call sees a running task in the guard above.
        ZaltarenModelTask currentTask = pendingTasks.get(0);
        this.currentTask = currentTask;

        final LocationMeta target = currentTask.getBuildingModel();
        final String mapId = target.deviceId;
        final ZaltarenModelTask task = currentTask;
        // The storage object, built from the target and dataSource, supplies the tmp, update and
        // building directories and the generation timestamp used below.
        final CartographyStorage storage = new CartographyStorage(target, dataSource);

        currentTask.getCallback().onStarted(mapId);

        reportStep(ZaltarenModelTask.ProcessingSteps.VALIDATION, 0, task);
        reportStep(ZaltarenModelTask.ProcessingSteps.VALIDATION, 100, task);
        // Example: a stored timestamp of 5000 and a model date of 5000 mean the installed model is
        // current, so cleanup runs and onFinish is reported without any network request. 5000
        // against 6000 goes on to download.
        long currentDate = storage.readGenerationTimestamp();
        long modelDate = target.getDate().getTime();
        new StringBuilder("Model need updating - ").append(modelDate == currentDate);
        DebugFlags.barrier();
        if (modelDate == currentDate) {
            DebugFlags.barrier();
            //no need to download if timestamp compared is equal
            storage.clearBuildingFiles();
            storage.clearFiles(true);
            task.getCallback().onFinish(mapId);

            finishCurrentTask();
            return;
        }
        reportStep(ZaltarenModelTask.ProcessingSteps.DOWNLOADING, 0, task);

        // Per-task network options, passed unchanged to the request manager.
        InternalNetworkOptions options = task.getOptions();

        // Runs when the asynchronous download completes. It writes the zip, records the
        // generation, unpacks it, swaps directories and reports the result; both branches end by
        // advancing the queue.
        es.zaltaren.sdk.utils.Handler<byte[]> handler = new es.zaltaren.sdk.utils.Handler<byte[]>() {
                    @Override
                    public void onSuccess(final byte[] bytes) {
                        final LocationMeta target = task.getBuildingModel();

                        reportStep(ZaltarenModelTask.ProcessingSteps.DOWNLOADING, 100, task);
                        reportStep(ZaltarenModelTask.ProcessingSteps.INSTALLING, 0, task);

                        // The archive is written into tmpDir and named after the building's
                        // provider. If the write fails, a PROCESSING error is reported and nothing
                        // else is installed.
                        if (FileUtils.writeBytes(new File(storage.tmpDir, storage.building.provider + ".zip"), bytes)) {

                            reportStep(ZaltarenModelTask.ProcessingSteps.INSTALLING, 20, task);

                            // The new generation is recorded before unpacking; the equality check
                            // in processNextTask reads it on the next request for this building.
                            storage.writeGeneration();

                            new StringBuilder("Start Unzipping Model - ").append(task.getBuildingModel().deviceId);
                            DebugFlags.barrier();
                            // Unzip
                            storage.unzipUpdate();

                            reportStep(ZaltarenModelTask.ProcessingSteps.INSTALLING, 40, task);

                            //remove old files
                            reportStep(ZaltarenModelTask.ProcessingSteps.INSTALLING, 50, task);
                            // Runs before the rename below, so the update directory is moved into
                            // place only after this cleanup.
                            storage.clearFiles(false);

                            // set the new directory
                            File previousDirectory = storage.updateDir;
                            File newDirectory = storage.buildingDir;
                            // File.renameTo reports failure by returning false rather than
                            // throwing; the flag chooses between onFinish and a PROCESSING error
                            // at the end.
                            boolean renamed = storage.updateDir.renameTo(storage.buildingDir);

                            storage.clearBuildingFiles();
                            storage.clearFiles(true);
                            new StringBuilder("Finish Unzipping Model - ").append(task.getBuildingModel().deviceId);
                            DebugFlags.barrier();

                            // With extractAPs set, the route read from cacheStore for this
                            // deviceId is saved through a ModelApsSaver over the SDK cache DAO,
                            // and a null route skips the save. This step runs whether or not the
                            // rename succeeded.
                            if (task.isExtractAPs()) {
                                DebugFlags.barrier();
                                    //Read the previous model for this building
                                    TrajectoryProto.Route2 previousRoute = cacheStore.readModelAps(task.getBuildingModel().deviceId);
                                    ModelApsSaver modelApsSaver = new ModelApsSaver(SdkContainer.getCacheDao());
                                    if (previousRoute != null) {
                                        modelApsSaver.save(previousRoute);
                                    }
                                    DebugFlags.barrier();
                            }

                            if (renamed) {
                                task.getCallback().onFinish(target.deviceId);
                            } else {
                                task.getCallback().onError(mapId, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.PROCESSING);
                            }
                        } else {
                            DebugFlags.barrier();
                            task.getCallback().onError(mapId, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.PROCESSING);
                        }

                        // Reached on both the success and the write-failure branch, so the queue
                        // always advances after a download response.
                        finishCurrentTask();
                    }

                    // A network failure can still finish the task when a stored model exists.
                    // Example: provider "7" with a stored timestamp of 5000 gives onFinish.
                    // Provider "-1", or a stored timestamp of 0, gives a DOWNLOADING error.
                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        //net error
                        //check stored version exists
                        long generation_timestamp = storage.readGenerationTimestamp();
                        if ("-1".equals(target.provider) || generation_timestamp == 0L){
                            task.getCallback().onError(mapId, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING);
                        }else {
                            task.getCallback().onFinish(mapId);
                        }

                        finishCurrentTask();
                    }
        };
        // The model's primary URL value is turned into the model endpoint, and the body is
        // requested as raw bytes through a ByteArrayConverter.
        String modelValue = target.primaryUrl.getValue();
        MapApi communicator = this.communicator;
        CachingFetcher<byte[]> request = new CachingFetcher<>(communicator.session, ApiEndpoints.modelUrl(modelValue),
                new ByteArrayConverter(), "downloadModel");
        // The request is asynchronous, so this method returns with currentTask still set. The
        // handler above later clears the task and starts the next one.
        communicator.requestManager.enqueue(options, handler, request, null, communicator.context);
    }


    /**
     * Forwards the step and its percentage, from 0 to 100, together with the task's deviceId to
     * the task callback.
     */
    private static void reportStep(ZaltarenModelTask.ProcessingSteps step, float progress, ZaltarenModelTask task){
        task.getCallback().onStep(task.getBuildingModel().deviceId,step, progress);
    }

    /**
     * Acts only when the queue has an entry. The head is the task that just ended, because
     * processNextTask reads it without removing it. The method resets currentTask so that the
     * following processNextTask call is not blocked.
     */
    private void finishCurrentTask() {
        if (!pendingTasks.isEmpty()) {
            int prevSize = pendingTasks.size();
            ZaltarenModelTask extracted = pendingTasks.remove(0); //remove first element
            currentTask = ZaltarenModelTask.emptyTask();
            processNextTask();
        }
    }

    /**
     * Returns the class-load singleton; dependencies are set separately through
     * injectDependencies.
     */
    public static ZaltarenDataManager getZaltarenDataManager(){
        return INSTANCE;
    }


    /**
     * Sets every collaborator on the singleton under the class lock. Each call builds a new
     * ModelApsReader over the given dataSource, so cacheStore always matches the latest source.
     */
    public static synchronized void injectDependencies(MapApi communicator,
                                                       DataManager service,
                                                       Configuration configuration,
                                                       CacheManager cacheManager,
                                                       BuildingModelStore dataSource) {
        INSTANCE.communicator = communicator;
        INSTANCE.dataService = service;
        INSTANCE.configuration = configuration;
        INSTANCE.cacheManager = cacheManager;
        INSTANCE.dataSource = dataSource;
        INSTANCE.cacheStore = new ModelApsReader(dataSource);
    }




    /**
     * Does nothing; the instance is configured only through injectDependencies.
     */
    @Deprecated
    public synchronized void initialize(Context context) {
        /* Deprecated Method */
    }

    /**
     * Ignores baseUrl and delegates to the no-op overload above.
     */
    @Deprecated
    public synchronized void initialize(Context context, String baseUrl) {
        /* Deprecated Method */
        this.initialize(context.getApplicationContext());
    }




    /**
     * Reads the URL from the injected Configuration.
     */
    @Deprecated
    public String getDashboardUrl() {
        return this.configuration.getDashboardURL();
    }


    /**
     * Wraps each Building in a ZaltarenBuilding, in the service's order; a null response is
     * delivered as an empty list. DelegatingErrorHandler supplies the failure path, which reaches
     * the adapted handler and reports only the error code.
     */
    @Deprecated
    public void fetchBuildings(final ZaltarenResponseHandler<ZaltarenBuilding> responseHandler) {
        final es.zaltaren.sdk.utils.Handler<Collection<ZaltarenBuilding>> handler = adaptHandler(responseHandler);

        dataService.fetchBuildings(new DelegatingErrorHandler<Collection<Building>>(handler) {
            @Override
            public void onSuccess(Collection<Building> response) {
                if (response == null) {
                    handler.onSuccess(new ArrayList<ZaltarenBuilding>());
                    return;
                }
                List<ZaltarenBuilding> buildings = new ArrayList<>(response.size());
                for (Building building: response){
                    buildings.add(new ZaltarenBuilding(building));
                }
                handler.onSuccess(buildings);
            }
        });
    }


    /**
     * Wraps each Floor as a ZaltarenLevel; a null response is delivered as an empty list. Failures
     * report only the error code.
     */
    @Deprecated
    public void fetchLevelsForBuilding(ZaltarenBuilding building, final ZaltarenResponseHandler<ZaltarenLevel> responseHandler) {
        dataService.fetchFloorsFromBuilding(building.getWrapped(), new es.zaltaren.sdk.utils.Handler<Collection<Floor>>() {
            @Override
            public void onSuccess(Collection<Floor> response) {
                if (response == null) {
                    responseHandler.onListReceived(new ArrayList<ZaltarenLevel>());
                    return;
                }
                List<ZaltarenLevel> levels = new ArrayList<>(response.size());
                for (Floor level: response){
                    levels.add(new ZaltarenLevel(level));
                }
                    responseHandler.onListReceived(levels);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                responseHandler.onErrorReceived(error.getCode(), null, null, null);
            }
        });
    }


    /**
     * Wraps each PoiCategory as a ZaltarenPOICategory in order and reports the list; failures
     * report only the error code.
     */
    @Deprecated
    public void fetchPoiCategories(final ZaltarenResponseHandler<ZaltarenPOICategory> responseHandler) {
        dataService.fetchPoiCategories(new es.zaltaren.sdk.utils.Handler<Collection<PoiCategory>>() {
            @Override
            public void onSuccess(Collection<PoiCategory> response) {
                List<ZaltarenPOICategory> categories = new ArrayList<>(response.size());
                for (PoiCategory category: response){
                    categories.add(new ZaltarenPOICategory(category));
                }
                responseHandler.onListReceived(categories);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                responseHandler.onErrorReceived(error.getCode(), null, null, null);
            }
        });
    }

    /**
     * Passes the bitmap straight through. A failure becomes a ZaltarenDataManagerError built from
     * the error message rather than from the code.
     */
    @Deprecated
    public void fetchPoiCategoryIconNormal(ZaltarenPOICategory category, final ZaltarenBitmapResponseCallback poiCategoryIconResponse) {

        es.zaltaren.sdk.utils.Handler<Bitmap> handler = new es.zaltaren.sdk.utils.Handler<Bitmap>() {
            @Override
            public void onSuccess(Bitmap response) {
                poiCategoryIconResponse.onSuccess(response);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                poiCategoryIconResponse.onError(new ZaltarenDataManagerError(error.getMessage()));
            }
        };
        dataService.fetchPoiCategoryIconNormal(category.getWrapped(), handler);
    }

    /**
     * Same adaptation as the normal icon, but it asks the service for the selected-state icon.
     */
    @Deprecated
    public void fetchPoiCategoryIconSelected(ZaltarenPOICategory category, final ZaltarenBitmapResponseCallback poiCategoryIconResponse) {
        es.zaltaren.sdk.utils.Handler<Bitmap> handler = new es.zaltaren.sdk.utils.Handler<Bitmap>() {
            @Override
            public void onSuccess(Bitmap response) {
                poiCategoryIconResponse.onSuccess(response);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                poiCategoryIconResponse.onError(new ZaltarenDataManagerError(error.getMessage()));
            }
        };
        dataService.fetchPoiCategoryIconSelected(category.getWrapped(), handler);
    }




    /**
     * Looks up indoor POIs by the wrapped building's identifier and wraps each Poi as a
     * ZaltarenIndoorPOI.
     */
    @Deprecated
    public void fetchIndoorPOIsForBuilding(ZaltarenBuilding building, final ZaltarenResponseHandler<ZaltarenIndoorPOI> responseHandler) {
        dataService.fetchIndoorPOIsFromBuilding(building.getWrapped().getIdentifier(), new es.zaltaren.sdk.utils.Handler<Collection<Poi>>() {
            @Override
            public void onSuccess(Collection<Poi> response) {
                List<ZaltarenIndoorPOI> pois = new ArrayList<>(response.size());
                for (Poi poi: response){
                    pois.add(new ZaltarenIndoorPOI(poi));
                }
                responseHandler.onListReceived(pois);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                responseHandler.onErrorReceived(error.getCode(), null, null, null);
            }
        });
    }


    /**
     * Looks up outdoor POIs by the wrapped building's identifier and wraps each Poi as a
     * ZaltarenOutdoorPOI.
     */
    @Deprecated
    public void fetchOutdoorPOIsForBuilding(ZaltarenBuilding building, final ZaltarenResponseHandler<ZaltarenOutdoorPOI> responseHandler) {
        dataService.fetchOutdoorPOIsFromBuilding(building.getWrapped().getIdentifier(), new es.zaltaren.sdk.utils.Handler<Collection<Poi>>() {
            @Override
            public void onSuccess(Collection<Poi> response) {
                List<ZaltarenOutdoorPOI> pois = new ArrayList<>(response.size());
                for (Poi poi: response){
                    pois.add(new ZaltarenOutdoorPOI(poi));
                }
                responseHandler.onListReceived(pois);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                responseHandler.onErrorReceived(error.getCode(), null, null, null);
            }
        });
    }

    /**
     * The service is typed so that events arrive as ZaltarenEvent already, so adaptHandler only
     * copies them into a list.
     */
    @Deprecated
    public void fetchEventsForBuilding(ZaltarenBuilding building, final ZaltarenResponseHandler<ZaltarenEvent> responseHandler) {
        dataService.fetchEventsFromBuilding(building.getWrapped().getIdentifier(), adaptHandler(responseHandler));
    }


    /**
     * Delegates to the injected CacheManager to clear all of its cached entries.
     */
    @Deprecated
    public void invalidateCache() {
        cacheManager.clearAll();
    }


    /**
     * The request is built and enqueued on the worker thread. Both outcomes are reposted to the
     * main looper, so fileHandler runs on the UI thread: success reports status 200 with null
     * headers, and failure reports the error code.
     */
    @Deprecated
    public void fetchMapForLevel(final ZaltarenLevel level, final FileAsyncHttpResponseHandler fileHandler) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                MapApi communicator = ZaltarenDataManager.this.communicator;
                Floor floor = level.getWrapped();
                final es.zaltaren.sdk.utils.Handler<File> emptyHandler = new es.zaltaren.sdk.utils.Handler<File>() {
                    @Override
                    public void onSuccess(final File file) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                fileHandler.onSuccess(200, null, file);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final es.zaltaren.sdk.error.Error error) {

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                fileHandler.onFailure(error.getCode(), null, (Throwable) null, null);
                            }
                        });
                    }

                };
                String buildingIdentifier = floor.getBuildingIdentifier();
                String fileName = floor.getMapUrl().getLastTerm();
                String mapUrl = floor.getMapUrl().asStringURL();
                // Each building has its own image cache. The last term of the map URL serves as
                // the file name inside that cache.
                CacheStore<InputStream> mapStore = communicator.storageProvider.getBuildingImageCache(buildingIdentifier);
                CachingFetcher<File> request = new CachingFetcher<>(communicator.session, mapUrl, fileName, mapStore,
                        new FileConverter(), "fetchBuildingImageAsFile");
                // stores the downloaded map in the building's cache before notifying the handler
                CachedFileHandler cachingHandler = new CachedFileHandler(communicator, emptyHandler, mapStore, emptyHandler, fileName);
                // A fresh NetworkOptionsProvider supplies its options for this request.
                communicator.requestManager.enqueue(new NetworkOptionsProvider().getOptions(), cachingHandler, request,
                        null, communicator.context);
            }
        });
    }

    /**
     * After wrapping, the list is filtered when options is non-null and key 1 holds a non-empty
     * filter list, using the mode under key 2. Example: a map with key 1 holding two filters and
     * no key 2 filters with the default mode; a null map or an empty list returns every POI
     * unfiltered.
     */
    @Deprecated
    public void fetchIndoorPOIsForBuilding(ZaltarenBuilding building, Map<Integer,Object> options, final ZaltarenResponseHandler<ZaltarenIndoorPOI> responseHandler) {
        final es.zaltaren.sdk.utils.Handler<Collection<ZaltarenIndoorPOI>> handler = adaptHandler(responseHandler);
        dataService.fetchIndoorPOIsFromBuilding(building.getWrapped().getIdentifier(), new DelegatingErrorHandler<Collection<Poi>>(handler) {
            @Override
            public void onSuccess(Collection<Poi> response) {
                List<ZaltarenIndoorPOI> pois = new ArrayList<>(response.size());
                for (Poi poi: response){
                    pois.add(new ZaltarenIndoorPOI(poi));
                }
                if (options!= null){
                    FetchOptions fetchOptions = new FetchOptions(options);
                    if (fetchOptions.customFieldsFilter != null && !fetchOptions.customFieldsFilter.isEmpty()) {
                        pois = ZaltarenSearchManager.filterCustomFieldsOfPOIs(pois, fetchOptions.customFieldsFilter, fetchOptions.filterMode);
                    }
                }
                handler.onSuccess(pois);
            }
        });
    }
    /**
     * Same option handling as the indoor overload, applied to outdoor POIs; failures reach
     * responseHandler through adaptHandler.
     */
    @Deprecated
    public void fetchOutdoorPOIsForBuilding(ZaltarenBuilding building, Map<Integer,Object> options, final ZaltarenResponseHandler<ZaltarenOutdoorPOI> responseHandler) {
        final es.zaltaren.sdk.utils.Handler<Collection<ZaltarenOutdoorPOI>> handler = adaptHandler(responseHandler);
        dataService.fetchOutdoorPOIsFromBuilding(building.getWrapped().getIdentifier(), new DelegatingErrorHandler<Collection<Poi>>(handler) {
            @Override
            public void onSuccess(Collection<Poi> response) {
                List<ZaltarenOutdoorPOI> pois = new ArrayList<>(response.size());
                for (Poi poi: response){
                    pois.add(new ZaltarenOutdoorPOI(poi));
                }
                if (options != null){
                    FetchOptions fetchOptions = new FetchOptions(options);
                    if (fetchOptions.customFieldsFilter != null && !fetchOptions.customFieldsFilter.isEmpty()) {
                        pois = ZaltarenSearchManager.filterCustomFieldsOfPOIs(pois, fetchOptions.customFieldsFilter, fetchOptions.filterMode);
                    }
                }
                handler.onSuccess(pois);
            }
        });
    }



    /**
     * Parses the integer-keyed options map. Absent keys keep their defaults: no forced download,
     * an empty filter list and the search manager's default mode. A value of the wrong type raises
     * IllegalArgumentException.
     */
    private final class FetchOptions {
        boolean forceDownload = false;
        List<ZaltarenSearchManager.KeyValueFilter> customFieldsFilter = new ArrayList<>();
        ZaltarenSearchManager.FilterMode filterMode = ZaltarenSearchManager.defaultMode;

        // option keys: 0 force download, 1 custom fields filter, 2 custom fields filter mode
        public FetchOptions(Map<Integer, Object> options) {
            if(options.containsKey(0)){
                try{
                    forceDownload = (Boolean)options.get(0);
                }catch (ClassCastException e){
                    throw new IllegalArgumentException("The FORCE_DOWNLOAD option value must be a boolean");
                }
            }
            if(options.containsKey(1)){
                try{
                    // Only the List type is checked at runtime. Generic element types are erased,
                    // so a list holding other objects passes this cast.
                    customFieldsFilter = (List<ZaltarenSearchManager.KeyValueFilter>)options.get(1);
                }catch (ClassCastException e){
                    throw new IllegalArgumentException("The CUSTOM_FIELDS_FILTER option value must be a List<ZaltarenSearchManager.KeyValueFilter>");
                }
            }
            if(options.containsKey(2)){
                try{
                    filterMode = (ZaltarenSearchManager.FilterMode)options.get(2);
                }catch (ClassCastException e){
                    throw new IllegalArgumentException("The CUSTOM_FIELDS_FILTER_MODE option value must be a ZaltarenSearchManager.FilterMode");
                }
            }
        }
    }

    /**
     * Passes the route calculator straight to the handler; failures report only the error code.
     */
    @Deprecated
    public void fetchRouteCalculatorForBuilding(ZaltarenBuilding building, final ZaltarenRouteCalculatorResponseHandler handler) {
        es.zaltaren.sdk.utils.Handler<ZaltarenRouteCalculator> adapted = new es.zaltaren.sdk.utils.Handler<ZaltarenRouteCalculator>() {
            @Override
            public void onSuccess(ZaltarenRouteCalculator response) {
                handler.onRouteCalculatorReceived(response);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                handler.onErrorReceived(error.getCode(), null, null, null);
            }
        };

        dataService.fetchRouteCalculator(building.getWrapped(), adapted);
    }

    /**
     * Packs the building info into a Hashtable under the keys levels, pois, events, outdoorPOIs
     * and routeCalculator. Floors and POIs are wrapped, and the events are stored as returned.
     * Hashtable rejects null values, so each put needs a non-null value.
     */
    @Deprecated
    public void fetchBuildingInfo(ZaltarenBuilding building, final ZaltarenBuildingInfoCallback callback) {
        es.zaltaren.sdk.utils.Handler<BuildingInfoImpl> adapted = new es.zaltaren.sdk.utils.Handler<BuildingInfoImpl>() {
            @Override
            public void onSuccess(BuildingInfoImpl response) {
                Hashtable<String, Object> responseTable = new Hashtable<>();

                List<ZaltarenLevel> floors = new ArrayList<>(response.getFloors().size());
                for (Floor floor: response.getFloors()){
                    floors.add(new ZaltarenLevel(floor));
                }
                responseTable.put("levels", floors);


                List<ZaltarenIndoorPOI> pois = new ArrayList<>(response.getIndoorPOIs().size());
                for (Poi poi: response.getIndoorPOIs()){
                    pois.add(new ZaltarenIndoorPOI(poi));
                }
                responseTable.put("pois", pois);

                responseTable.put("events", response.getEvents());


                List<ZaltarenOutdoorPOI> outdoorPOIs = new ArrayList<>(response.getOutdoorPOIs().size());
                for (Poi poi: response.getOutdoorPOIs()){
                    outdoorPOIs.add(new ZaltarenOutdoorPOI(poi));
                }
                responseTable.put("outdoorPOIs", outdoorPOIs);


                // The route calculator is built from the same building and floors as the levels
                // above, plus the response's directions.
                ZaltarenRouteCalculator routeCalculator = new ZaltarenRouteCalculator(
                        response.getBuilding(), response.getFloors(), response.directions);
                responseTable.put("routeCalculator", routeCalculator);

                callback.onSuccess(responseTable);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                callback.onError(error.getCode(), null, null, null);
            }
        };

        // Fetched by building identifier with a default NetworkOptionsProvider, so one request
        // covers floors, POIs, events and directions.
        dataService.fetchRouteCalculatorById(building.getWrapped().getIdentifier(), new NetworkOptionsProvider(), adapted);
    }

    /**
     * Forwards the age and unit to the injected Configuration.
     */
    @Deprecated
    public void setCacheMaxAge(int maxAge, TimeUnit timeUnit) {
        this.configuration.setCacheMaxAge(maxAge, timeUnit);
    }

    /**
     * Returns the value held by the injected Configuration, in that configuration's own unit.
     */
    @Deprecated
    public long getCacheMaxAge() {
        return this.configuration.getCacheMaxAge();
    }

    /**
     * Provider "-1" marks an uncalibrated building: the callback gets a NOT_CALIBRATED error at
     * once and nothing is queued. Any other provider appends the task, reports onAddedToQueue, and
     * starts it right away if no task is running.
     */
    public void retrieveModelForBuilding(LocationMeta target, boolean extractAPs, InternalNetworkOptions options, ZaltarenModelTask.ModelOfBuildingTaskCallback callback) {

        ZaltarenModelTask modelOfBuilding = new ZaltarenModelTask(target, options, callback, extractAPs);
        if (!"-1".equals(target.provider)){
            pendingTasks.add(modelOfBuilding);
            modelOfBuilding.getCallback().onAddedToQueue(modelOfBuilding.getBuildingModel().deviceId);
            processNextTask();
        }else {
            DebugFlags.barrier();
            callback.onError(target.deviceId, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.NOT_CALIBRATED);
        }

    }

    /**
     * Callback contract for a model prefetch: progress updates, then either the downloaded bytes
     * or a failure.
     */
    public interface PrefetchModelOfBuildingInterface {
        void onFailure();
        void onProgress(float progress);
        void onSuccess(byte[] bytes);
    }

}
