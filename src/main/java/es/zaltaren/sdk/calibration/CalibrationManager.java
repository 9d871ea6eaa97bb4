package es.zaltaren.sdk.calibration;

import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.Handler;

import java.io.IOException;
import java.util.List;

/**
 * Start and stops new calibrations, that can be uploaded for a better positioning.
 * Get the Coordinates in calibration, and scans you have already calibrated previously.
 *
 * <p>Collected data can be managed for a given building and floor:</p>
 *    <li>Use {@link #getSavedCalibrations()} to obtain all saved {@link LocalCalibration}s and
 *    {@link #delete(List)} to delete them.</li>
 *    <li>Use {@link #fetchCalibrations(Building, Handler)} to obtain the {@link RemoteCalibration}s
 *    of a building, and {@link #disableCalibrations(Building, List, Handler)} or
 *    {@link #enableCalibrations(Building, List, Handler)} to disable or enable them.</li>
 */
public interface CalibrationManager {

    /**
     * These are the failure reasons a calibration can report. WIFI_THROTTLED has its own cancel
     * method, cancelOngoingCalibrationForWifiThrottling.
     */
    enum Code {
        TIMEOUT,
        EMPTY_SCAN,
        NOT_ENOUGH_SCANS,
        WIFI_THROTTLED,
        UNKNOWN
    }

    /**
     * Start a calibration process with a given request and the first position of the calibration route.
     *
     * @param request Build new {@link CalibrationRequest} with
     * {@link CalibrationRequest#newBuilder()}.
     *
     * @param initialPosition for the route start
     */
    void start(CalibrationRequest request, Coordinate initialPosition, CalibrationListener listener);

    /**
     * Stop the ongoing calibration.
     */
    CalibrationReport stop();

    /**
     * Cancel the ongoing calibration
     */
    void cancel();

    /**
     * Add new calibration point in the route.
     *
     * @param position the lastKnown position added to the route
     * @return True when the point has been added or false otherwise.
     */
    boolean add(Coordinate position);

    /**
     * Undo the last added point in the route.
     *
     * @return the calibration report.
     */
    CalibrationReport undoPoint();

    /**
     * Redo the last undone point in the route.
     *
     * @return the calibration report.
     */
    CalibrationReport redoPoint();

    /**
     * @return True when there is a calibration process running.
     */
    boolean isCalibrating();

    /**
     * Store a new calibration dataSet.
     *
     * @return dataSet scanned in this new calibration.
     * @throws IOException if there was a system error writing the file.
     */
    LocalCalibration save() throws IOException;

    /**
     * @deprecated
     */
    @Deprecated
    CalibrationReport removeLast();

    /**
     * @return all previously saved scan sets.
     */
    List<LocalCalibration> getSavedCalibrations();

    /**
     * @return info about the calibration in progress.
     */
    LocalCalibration getCurrentCalibration();

    /**
     * Delete the selected calibration points.
     *
     * @param points dataSet to be deleted.
     */
    void delete(List<LocalCalibration> points);

    /**
     * Enable calibration points previously disabled.
     *
     * @param building the points belong to
     * @param points to be enabled
     * @param listener final state is returned to this listener
     *
     * @see {@link #disableCalibrations(Building, List, Handler)}
     */
    void enableCalibrations(final Building building, final List<RemoteCalibration> points, final Handler<Object> listener);

    /**
     * Disable calibration points so they can be enabled again afterwards.
     *
     * @param building the points belong to
     * @param points points to be disabled
     * @param listener final state is returned to this listener
     *
     * @see {@link #enableCalibrations(Building, List, Handler)}
     */
    void disableCalibrations(Building building, List<RemoteCalibration> points, Handler<Object> listener);

    /**
     * Delete already uploaded calibrations.
     *
     * @param building the calibrations belong to
     * @param points old calibrations to remove
     * @param listener used to receive state and/or errors
     */
    void delete(Building building, List<RemoteCalibration> points, Handler<Object> listener);

    /**
     * Get stored calibration points for a given building.
     *
     * @param building to do the query
     * @param listener used to receive state and/or errors
     */
    void fetchCalibrations(final Building building, final Handler<List<RemoteCalibration>> listener);

    /**
     * Get stored BLE scans of a floor.
     *
     * @param floor to do the query
     * @param listener used to receive state and/or errors
     */
    void fetchBleScans(Floor floor, Handler<List<CalibrationScans>> listener);

    /**
     * Get active BLE scans of a floor.
     *
     * @param floor to do the query
     * @param listener used to receive state and/or errors
     */
    void fetchActiveBleScans(Floor floor, Handler<List<CalibrationScans>> listener);

    /**
     * Get stored wifi scans of a floor.
     *
     * @param floor to do the query
     * @param listener used to receive state and/or errors
     */
    void fetchWifiScans(Floor floor, Handler<List<CalibrationScans>> listener);

    /**
     * Get active wifi scans of a floor.
     *
     * @param floor to do the query
     * @param listener used to receive state and/or errors
     */
    void fetchActiveWifiScans(Floor floor, Handler<List<CalibrationScans>> listener);

    /**
     * Get stored ground truth scans of a floor.
     *
     * @param floor to do the query
     * @param listener used to receive state and/or errors
     */
    void fetchGtScans(Floor floor, Handler<List<CalibrationScans>> listener);

    /**
     * Get active ground truth scans of a floor.
     *
     * @param floor to do the query
     * @param listener used to receive state and/or errors
     */
    void fetchActiveGtScans(Floor floor, Handler<List<CalibrationScans>> listener);

    /**
     * Upload calibrations gathered with the device to the server.
     *
     * @param points calibrations to upload
     * @param listener used to receive state and/or errors
     */
    void upload(final List<LocalCalibration> points, final Handler<List<LocalCalibration>> listener);

    /**
     * Cancel the ongoing calibration after a {@link Code#WIFI_THROTTLED} error.
     */
    void cancelOngoingCalibrationForWifiThrottling();
}
