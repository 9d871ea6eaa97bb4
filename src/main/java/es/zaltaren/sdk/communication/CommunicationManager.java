package es.zaltaren.sdk.communication;

import android.graphics.Bitmap;

import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.calibration.Scans;
import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface CommunicationManager {

    /**
     * Error codes reported by communication requests. The HTTP codes reuse status numbers, except
     * HTTP_REQUEST_FAILED, which is 402; the 40xx values are local codes.
     */
    interface Code extends CommonErrorConstant.Code {
        int NETWORK_ERROR = 0;
        int HTTP_REQUEST_FAILED = 402;
        int HTTP_BAD_REQUEST = 400;
        int HTTP_NOT_FOUND = 404;
        int HTTP_UNAUTHORIZED = 401;
        int HTTP_SERVER_ERROR = 500;
        int INVALID_REQUEST_PARAMETERS = 4011;
        int MALFORMED_JSON = 4012;

        int FILE_NOT_SAVED = 4021;
        int FILE_NOT_FOUND = 4022;
    }

    /**
     * Keys under which request details are attached to an error.
     */
    interface PropertyKey extends CommonErrorConstant.PropertyKey {
        String URL = "URL";
        String METHOD = "METHOD";
    }


    /**
     * Each fetch returns whether the request could be sent; the result or error arrives later
     * through the handler.
     */
    boolean fetchBuildingInfo(String buildingIdentifier, Handler<BuildingInfo> callback);

    /**
     * The CommunicationConfig variants replace the deprecated overloads that take a raw options
     * map.
     */
    boolean fetchBuildingInfo(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<BuildingInfo> callback);

    @Deprecated
    boolean fetchBuildingInfo(Building building, Map<String, Object> options, Handler<BuildingInfo> callback);

    @Deprecated
    boolean fetchBuildingInfo(Building building, Handler<BuildingInfo> callback);

    boolean fetchBuildings(Handler<Collection<Building>> callback);

    boolean fetchBuildings(CommunicationConfig communicationConfig, Handler<Collection<Building>> callback);

    @Deprecated
    boolean fetchBuildings(Map<String, Object> options, Handler<Collection<Building>> callback);

    @Deprecated
    boolean fetchCalibratedArea(Building building, Floor floor, Handler<Collection<CalibrationArea>> callback);

    @Deprecated
    boolean fetchCalibrationWifiScans(Building building, Floor floor, Handler<Scans> callback);

    /**
     * @return true if request was able to sent
     */
    @Deprecated
    boolean fetchCalibrationBleScans(Building building, Floor floor, Handler<Scans> callback);

    boolean fetchEventsFromBuilding(String buildingIdentifier, Handler<Collection<ZaltarenEvent>> callback);

    boolean fetchEventsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Collection<ZaltarenEvent>> callback);

    @Deprecated
    boolean fetchEventsFromBuilding(Building building, Map<String, Object> options, Handler<Collection<ZaltarenEvent>> callback);

    @Deprecated
    boolean fetchEventsFromBuilding(Building building, Handler<Collection<ZaltarenEvent>> callback);

    boolean fetchFloorsFromBuilding(String buildingIdentifier, Handler<Collection<Floor>> callback);

    boolean fetchFloorsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Collection<Floor>> callback);

    @Deprecated
    boolean fetchFloorsFromBuilding(Building building, Map<String, Object> options, Handler<Collection<Floor>> callback);

    @Deprecated
    boolean fetchFloorsFromBuilding(Building building, Handler<Collection<Floor>> callback);

    /**
     * Unlike most fetches, geofences are requested with a Building rather than a building
     * identifier.
     */
    boolean fetchGeofencesFromBuilding(Building building, Handler<List<Geofence>> callback);

    boolean fetchGeofencesFromBuilding(Building building, CommunicationConfig communicationConfig, Handler<List<Geofence>> callback);

    @Deprecated
    boolean fetchGeofencesFromBuilding(Building building, Map<String, Object> options, Handler<List<Geofence>> callback);

    boolean fetchIndoorPOIsFromBuilding(String buildingIdentifier, Handler<Collection<Poi>> callback);

    boolean fetchIndoorPOIsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Collection<Poi>> callback);

    @Deprecated
    boolean fetchIndoorPOIsFromBuilding(Building building, Map<String, Object> options, Handler<Collection<Poi>> callback);

    @Deprecated
    boolean fetchIndoorPOIsFromBuilding(Building building, Handler<Collection<Poi>> callback);

    boolean fetchMapFromFloor(Floor floor, Handler<Bitmap> callback);

    boolean fetchMapFromFloor(Floor floor, CommunicationConfig communicationConfig, Handler<Bitmap> callback);

    @Deprecated
    boolean fetchMapFromFloor(Floor floor, Map<String, Object> options, Handler<Bitmap> callback);

    boolean fetchOrganizationTheme(Handler<OrganizationTheme> callback);

    boolean fetchOutdoorPOIsFromBuilding(String buildingIdentifier, Handler<Collection<Poi>> callback);

    boolean fetchOutdoorPOIsFromBuilding(String buildingIdentifier, CommunicationConfig communicationConfig, Handler<Collection<Poi>> callback);

    @Deprecated
    boolean fetchOutdoorPOIsFromBuilding(Building building, Map<String, Object> options, Handler<Collection<Poi>> callback);

    @Deprecated
    boolean fetchOutdoorPOIsFromBuilding(Building building, Handler<Collection<Poi>> callback);

    boolean fetchPoiCategories(Handler<Collection<PoiCategory>> callback);

    boolean fetchPoiCategories(CommunicationConfig communicationConfig, Handler<Collection<PoiCategory>> callback);

    @Deprecated
    boolean fetchPoiCategories(Map<String, Object> options, Handler<Collection<PoiCategory>> callback);

    @Deprecated
    boolean fetchPoiCategoryIconNormal(PoiCategory poi, Map<String, Object> options, Handler<Bitmap> callback);

    @Deprecated
    boolean fetchPoiCategoryIconNormal(PoiCategory poi, Handler<Bitmap> callback);

    @Deprecated
    boolean fetchPoiCategoryIconSelected(PoiCategory poi, Map<String, Object> options, Handler<Bitmap> callback);

    @Deprecated
    boolean fetchPoiCategoryIconSelected(PoiCategory poi, Handler<Bitmap> callback);

    /**
     * The selected flag picks between the selected and normal icon, replacing the two deprecated
     * per-variant methods.
     */
    boolean fetchPoiCategoryIcon(PoiCategory poi, boolean selected, Handler<Bitmap> callback);

    boolean fetchPoiCategoryIcon(PoiCategory poi, boolean selected, CommunicationConfig communicationConfig, Handler<Bitmap> callback);

    /**
     * Rail width is read and written by building identifier; updateRailWidth is the matching
     * write.
     */
    boolean fetchRailWidth(String buildingIdentifier, Handler<Float> callback);

    @Deprecated
    boolean fetchRailWidth(Building building, Handler<Float> callback);

    /**
     * Request executor bound to the current {@link CommunicationManager} instance.
     *
     * @return the {@link HttpRequestExecutor} instance associated to this instance.
     */
    HttpRequestExecutor getHttpRequestExecutor();

    /**
     * Drops cached responses so later fetches go to the server again.
     */
    void invalidateCache();

    /**
     * Request logout.
     *
     * @param callback expects null.
     * @return {code true} if request was able to send, {code false} otherwise
     */
    boolean logout(Handler<Object> callback);

    /**
     * Creates a new occurrence of the event; updateOccurrence then records later actions on it,
     * replacing the deprecated seen, clicked and converted calls.
     */
    boolean createOccurrenceForEvent(ZaltarenEvent event, Handler<EventOccurrence> handler);

    /**
     * Notifies the user has seen the occurrence.
     *
     * @param occurrence the occurrence.
     * @param handler    null
     * @return {code true} if request was able to send, {code false} otherwise
     */
    @Deprecated
    boolean eventSeen(ZaltarenEvent occurrence, Handler<EventOccurrence> handler);

    /**
     * Notifies the user has seen the occurrence.
     *
     * @param occurrence the occurrence.
     * @param options    options.
     * @param handler    null
     * @return {code true} if request was able to send, {code false} otherwise
     */
    @Deprecated
    boolean eventSeen(ZaltarenEvent occurrence, Map<String, Object> options, Handler<EventOccurrence> handler);

    boolean updateOccurrence(EventOccurrence occurrence, EventAction action, Handler<EventOccurrence> handler);

    /**
     * Notifies user has clicked the occurrence of the regions.
     *
     * @param occurrence the occurrence.
     * @param handler    null
     * @return {code true} if request was able to send, {code false} otherwise
     */
    @Deprecated
    boolean eventClicked(EventOccurrence occurrence, Handler<EventOccurrence> handler);

    /**
     * Notifies user has clicked the occurrence of the regions.
     *
     * @param occurrence the occurrence.
     * @param options    options.
     * @param handler    null
     * @return {code true} if request was able to send, {code false} otherwise
     */
    @Deprecated
    boolean eventClicked(EventOccurrence occurrence, Map<String, Object> options, Handler<EventOccurrence> handler);

    /**
     * Notifies user has converted the occurrence of the regions.
     *
     * @param occurrence the occurrence.
     * @param handler    null
     * @return {code true} if request was able to send, {code false} otherwise
     */
    @Deprecated
    boolean eventConverted(EventOccurrence occurrence, Handler<EventOccurrence> handler);

    /**
     * Notifies user has converted the occurrence of the regions.
     *
     * @param occurrence the occurrence.
     * @param options    options.
     * @param handler    null
     * @return {code true} if request was able to send, {code false} otherwise
     */
    @Deprecated
    boolean eventConverted(EventOccurrence occurrence, Map<String, Object> options, Handler<EventOccurrence> handler);

    /**
     * @return if request was able to be sent
     */
    boolean prefetchPositioningInfo(Handler<String> callback);

    /**
     * @return if request was able to be sent
     */
    boolean prefetchPositioningInfo(CommunicationConfig communicationConfig, Handler<String> callback);

    /**
     * @return if request was able to be sent
     */
    boolean prefetchPositioningInfo(List<String> buildingIdentifiers, Handler<String> callback);

    /**
     * @return if request was able to send
     */
    boolean prefetchPositioningInfo(List<String> buildingIdentifiers, CommunicationConfig communicationConfig, Handler<String> callback);

    /**
     * @return if request was able to send
     */
    @Deprecated
    boolean prefetchPositioningInfo(final Map<String, Object> options, Handler<String> callback);

    /**
     * @return if request was able to send
     */
    @Deprecated
    boolean prefetchPositioningInfo(List<String> buildingIdentifiers, Map<String, Object> options, Handler<String> callback);

    /**
     * Sends the new width for the building; the callback reports only success or failure, not a
     * value.
     */
    boolean updateRailWidth(String buildingIdentifier, float railWidth, Handler<Object> callback);

    /**
     * @return true if request was able to send, false otherwise.
     */
    @Deprecated
    boolean updateRailWidth(Building building, float railWidth, Handler<Object> callback);

    /**
     * Send request to validate user credentials.
     *
     * @param callback Expects null.
     * @return true if request was able to send, false otherwise.
     */
    boolean validateUserCredentials(Handler<Object> callback);

}
