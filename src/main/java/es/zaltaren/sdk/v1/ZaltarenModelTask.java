/*
 * Bundles a building model, network options, a progress callback and an extract-APs flag as one
 * unit of work. Progress is reported through the callback using ProcessingSteps, and failures are
 * reported with an ErrorType. isValid tells whether the task carries both a model and a callback.
 * A single shared empty task, built with nulls, always fails isValid.
 */
package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.model.location.meta.LocationMeta;

/**
 * Represents a task for model of building to be successfully processed
 */
public class ZaltarenModelTask {

    public enum ProcessingSteps{
        VALIDATION,
        DOWNLOADING,
        INSTALLING,
        CLEARING
    }

    public interface ModelOfBuildingTaskCallback{
        void onAddedToQueue(String identifier);
        void onStarted(String identifier);
        void onCancel(String identifier);
        void onError(String identifier, ErrorType errorType);
        void onStep(String identifier, ProcessingSteps step, float percentage);
        void onFinish(String identifier);

        /**
         * Reasons passed to onError; being nested in the interface, this enum is implicitly public
         * and static.
         */
        enum ErrorType{ DOWNLOADING, PROCESSING, NOT_CALIBRATED }
    }

    /**
     * Created once and returned by every emptyTask call; its null model and callback make isValid
     * false.
     */
    private static final ZaltarenModelTask empty = new ZaltarenModelTask(null, null);

    private LocationMeta buildingModel;
    private ModelOfBuildingTaskCallback callback;
    private boolean extractAPs = false;
    private InternalNetworkOptions options;

    public static ZaltarenModelTask emptyTask(){
        return empty;
    }


    public ZaltarenModelTask(LocationMeta buildingModel,
                          InternalNetworkOptions options,
                          ModelOfBuildingTaskCallback callback,
                          boolean extractAPs){
        this.buildingModel = buildingModel;
        this.callback = callback;
        this.extractAPs = extractAPs;
        this.options = options;
    }

    public ZaltarenModelTask(LocationMeta buildingModel,
                          ModelOfBuildingTaskCallback callback){
        this.buildingModel = buildingModel;
        this.callback = callback;
        // This constructor leaves extractAPs false and takes options from a fresh
        // NetworkOptionsProvider, whereas the four-argument form stores whatever options it is
        // given, null included.
        this.options = new NetworkOptionsProvider().getOptions();
    }


    public LocationMeta getBuildingModel() {
        return buildingModel;
    }

    public ModelOfBuildingTaskCallback getCallback() {
        return callback;
    }

    public boolean isExtractAPs(){
        return this.extractAPs;
    }

    public boolean isValid(){
        // Options are not checked here, so a task with null options can still count as valid.
        return  buildingModel != null && callback != null;
    }

    public InternalNetworkOptions getOptions() {
        return options;
    }
}
