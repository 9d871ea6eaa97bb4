/*
 * Uploads local calibration files to the API, one multipart POST per floor. uploadByFloor collects
 * floor ids in order and gathers each floor's calibrations. It then calls uploadFloor with a
 * more_data flag that is true for every group but the last. uploadFloor posts the files under the
 * file[] field with building, floor and more_data parameters. On success or a 422 response, each
 * file is copied to external storage; when the internet is unavailable, the same upload is posted
 * again after retryDelayMillis and the failure is still reported.
 */
package es.zaltaren.sdk.calibration.internal;

import android.os.Handler;

import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.communication.data.PostRequest;
import es.zaltaren.sdk.communication.data.PublicPostRequestCallback;
import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.utils.helpers.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class allow to upload a list of calibrations
 */
class CalibrationUploader {

    private String tag = CalibrationUploader.class.getSimpleName();

    /** Reference to the API client. */
    private MapApi apiClient;

    private Handler mainHandler;
    /**
     * Delay before retrying an upload that failed for lack of internet: 10 seconds.
     */
    private int retryDelayMillis = 10000;

    CalibrationUploader(MapApi apiClient, Handler mainHandler) {
        this.apiClient = apiClient;
        this.mainHandler = mainHandler;
    }

    /**
     * Upload the calibrations by floor, making a group the files from the same floor and upload it
     * in the same request to the API backend
     * @param localCalibrations the list of calibrations to upload
     * @param handler to notify the result
     */
    final void uploadByFloor(List<LocalCalibration> localCalibrations,
            final  es.zaltaren.sdk.utils.Handler<List<LocalCalibration>> handler) {
        List<Integer> floorIdsList = new ArrayList<>();

        // Starting at -1, a floor id is added only when it differs from the previous
        // calibration's, so only adjacent repeats merge: floors 3, 3, 5 give [3, 5].
        int previousFloorId = -1;
        for (LocalCalibration calibration : localCalibrations) {
            int currentFloor = calibration.getFloorId();
            if (currentFloor != previousFloorId) {
                floorIdsList.add(currentFloor);
            }
            previousFloorId = currentFloor;
        }

        // index counts groups from 1, so hasMoreFiles is false only for the last group: with
        // floors [3, 5], floor 3 sends true and floor 5 sends false.
        int index = 0, floorIds = floorIdsList.size();
        for (Integer floorId : floorIdsList) {
            index++;
            List<File> files = new ArrayList<>();
            final List<LocalCalibration> calibrations = new ArrayList<>();
            // Each group takes every calibration with that floor id, wherever it sits in the list.
            for (LocalCalibration calibration : localCalibrations) {
                if (calibration.getFloorId() == floorId) {
                    files.add(calibration.getFile());
                    calibrations.add(calibration);
                }
            }

            // The first calibration's building id is used for every group and parsed as an
            // integer, so a non-numeric id throws NumberFormatException.
            int buildingId = Integer.valueOf(localCalibrations.get(0)
                    .getBuildingIdentifier());
            uploadFloor(buildingId, floorId, index != floorIds, files, calibrations, handler);
        }

    }

    private void uploadFloor(final int buildingId, final int floorId, boolean hasMoreFiles,
            final List<File> files, final List<LocalCalibration> calibrations,
            final es.zaltaren.sdk.utils.Handler<List<LocalCalibration>> handler) {
        // Each floor's callback reports to the same handler, so handler can be called once per
        // floor, and again on each retry.
        es.zaltaren.sdk.utils.Handler<byte[]> callback = new es.zaltaren.sdk.utils.Handler<byte[]>() {

            @Override
            public void onSuccess(byte[] response) {
                deleteUploaded();
                handler.onSuccess(calibrations);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                try {
                    // The retry reschedules the whole floor on mainHandler, and handler.onFailure
                    // is still called now, so every retry round also reports a failure.
                    if (error.getCode() == CommonErrorConstant.Code.INTERNET_NOT_AVAILABLE) {
                        // Retry the upload after a delay and report the failure
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFloor(buildingId, floorId, hasMoreFiles, files, calibrations,
                                        handler);
                            }
                        }, retryDelayMillis);
                        handler.onFailure(error);
                    } else if (error.getCode() == 422) {
                        // Handled as a successful upload
                        deleteUploaded();
                        handler.onSuccess(calibrations);
                    } else {
                        handler.onFailure(error);
                    }
                } catch (Exception e) {
                    // Any exception while handling the error ends with the original error passed
                    // to handler.
                    handler.onFailure(error);
                }
            }

            // Copies each file into calibrations/uploaded on external storage; the local file is
            // deleted only when that copy throws IOException.
            private void deleteUploaded() {
                for (LocalCalibration calibration : calibrations) {
                    try {
                        FileUtils.copyToExternal(calibration.getFile(), "calibrations/uploaded");
                    } catch (IOException e) {
                        calibration.getFile().delete();
                    }
                }
            }
        };

        MapApi apiClient = this.apiClient;
        Integer.valueOf(buildingId);
        Integer.valueOf(floorId);
        ApiEndpoints.UPLOAD_CALIBRATIONS.format();
        Map<String, String> params = new HashMap<>();
        // Parameters are sent as strings, e.g. building_id "12", floor_id "3", more_data "true".
        params.put("building_id", String.valueOf(buildingId));
        params.put("floor_id", String.valueOf(floorId));
        params.put("more_data", String.valueOf(hasMoreFiles));
        PostRequest request = new PostRequest<>(apiClient.session, ApiEndpoints.UPLOAD_CALIBRATIONS);
        // The building id fills the endpoint's path parameter, and the callback is wrapped so the
        // API response reaches it.
        String url = request.paramBuilder.format(new String[]{String.valueOf(buildingId)});
        request.client.uploadFiles(url, params, "file[]", files, new PublicPostRequestCallback(request, callback));
    }
}
