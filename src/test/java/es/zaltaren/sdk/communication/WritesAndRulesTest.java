/*
 * Exercises the write paths of comm() and the rules behind its reads. The write paths are rail
 * width updates, event occurrence creation and state changes, raw requests through the HTTP
 * executor, and positioning prefetch. The read rules are cache strategy choice, invalidation and
 * error codes. strategy() builds a per-call configuration that differs only in cache strategy, and
 * buildingName() fetches the building list with it and returns the first name. rename() rewrites
 * projects.json, so a later read shows whether its answer came from the server or from the cache.
 * Some checks also read the data directory or the server's request counts directly.
 */
package es.zaltaren.sdk.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.configuration.network.NetworkOptions.CacheStrategy;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.geofencing.EventAction;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs that send data (rail width, event occurrences, generic requests, prefetch) and the rules
 * the jobs rest on: cache strategies, cache invalidation, rail width bounds and error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class WritesAndRulesTest extends CommunicationTestBase {

    /**
     * Image preloading is turned off, so the only thing that varies between calls is the cache
     * strategy.
     */
    private static CommunicationConfig strategy(CacheStrategy strategy) {
        return new CommunicationConfigImpl(new NetworkOptionsImpl.Builder().setCacheStrategy(strategy)
                .setPreloadImages(false).build());
    }

    private String buildingName(CacheStrategy strategy) throws Exception {
        Result<Collection<Building>> result = new Result<>();
        assertTrue(comm().fetchBuildings(strategy(strategy), result));
        // Only the first building is read; after rename, projects.json holds a single entry, so
        // that is the one whose name changes.
        return success(result).iterator().next().getName();
    }

    private void rename(String name) throws Exception {
        // The id stays 7, so the renamed entry is the same building as before and only the name
        // tells server and cache apart.
        write("projects.json", new JSONArray().put(new JSONObject().put("id", "7").put("name", name)));
    }

    @Test
    public void railWidthIsReadAndUpdatedWithinBounds() throws Exception {
        Result<Float> width = new Result<>();
        assertTrue(comm().fetchRailWidth("7", width));
        // 3.5 is the width the server holds before any update.
        assertEquals(3.5f, success(width), 0.001f);

        // Widths out of range return false instead of being sent. 0.5 is refused and 12.5 is
        // refused, while 12 is accepted just below, so the upper bound lies between 12 and 12.5.
        assertFalse(comm().updateRailWidth("7", 0.5f, new Result<>()));
        assertFalse(comm().updateRailWidth("7", 12.5f, new Result<>()));
        Result<Object> update = new Result<>();
        assertTrue(comm().updateRailWidth("7", 12f, update));
        success(update);
        // Rail width is read server first, so the new value is seen at once.
        Result<Float> after = new Result<>();
        comm().fetchRailWidth("7", after);
        assertEquals(12f, success(after), 0.001f);
        // The check is > 0 rather than == 1, so it only requires that the update reached the
        // server.
        assertTrue(count("PUT /api/v1/calibrations/rail_width/7") > 0);
    }

    @Test
    public void eventOccurrenceIsCreatedClickedAndConverted() throws Exception {
        Result<Collection<ZaltarenEvent>> events = new Result<>();
        comm().fetchEventsFromBuilding("7", events);
        // The first event of building 7 is the one whose occurrence is created and updated.
        ZaltarenEvent event = success(events).iterator().next();

        Result<EventOccurrence> created = new Result<>();
        assertTrue(comm().createOccurrenceForEvent(event, created));
        EventOccurrence occurrence = success(created);
        // The server assigned an id, and both the later updates and the stored file name below
        // depend on it.
        assertTrue(occurrence.hasId());
        // Conversion needs an earlier click.
        assertFalse(comm().updateOccurrence(occurrence, EventAction.EVENT_CONVERTED, new Result<>()));

        Result<EventOccurrence> clicked = new Result<>();
        assertTrue(comm().updateOccurrence(occurrence, EventAction.EVENT_CLICKED, clicked));
        // A click is accepted once the occurrence exists, and the returned occurrence reflects it.
        assertTrue(success(clicked).isClicked());
        Result<EventOccurrence> converted = new Result<>();
        assertTrue(comm().updateOccurrence(occurrence, EventAction.EVENT_CONVERTED, converted));
        // With the click recorded, the conversion that was refused above now succeeds.
        assertTrue(success(converted).isConverted());

        // Reads what the server stored for this occurrence, checking that both timestamps were
        // sent and were not only set on the returned object.
        JSONObject stored = new JSONObject(new String(Files.readAllBytes(
                new File(data, "occurrences/" + occurrence.getId() + ".json").toPath())));
        assertFalse(stored.isNull("clicked_at"));
        assertFalse(stored.isNull("converted_at"));
    }

    @Test
    public void httpRequestExecutorSendsRelativeRequests() throws Exception {
        write("custom/thing.json", new JSONObject().put("a", 1));
        // Validation runs first, so a token exists before the raw request is sent.
        Result<Object> token = new Result<>();
        comm().validateUserCredentials(token);
        success(token);
        Result<InputStream> result = new Result<>();
        // The URL is relative; the server answers it with the custom/thing.json written above.
        HttpRequest request = new HttpRequest.Builder().url("api/v1/custom/thing").method("GET")
                .callback(result).build();
        comm().getHttpRequestExecutor().execute(RuntimeEnvironment.getApplication(), request);
        // The \A delimiter matches only the start of input, so next() returns the whole body as
        // one string.
        String body = new Scanner(success(result)).useDelimiter("\\A").next();
        assertEquals(1, new JSONObject(body).getInt("a"));
        // validate throws for a DELETE to a bare relative path instead of returning a flag.
        assertThrows(IllegalArgumentException.class, () -> comm().getHttpRequestExecutor()
                .validate(new HttpRequest.Builder().url("x").method("DELETE").build()));
    }

    @Test
    public void prefetchPositioningInfoWalksTheRequestedBuildings() throws Exception {
        // model.json lists building 7, so there is a positioning model entry for the requested
        // building.
        write("model.json", new JSONArray().put(new JSONObject().put("building_id", "7")));
        Result<String> result = new Result<>();
        assertTrue(comm().prefetchPositioningInfo(Collections.singletonList("7"),
                strategy(CacheStrategy.TIMED_CACHE), result));
        assertEquals("Info downloaded correctly", success(result));
        // For each requested building, prefetch fetches both the geofence search and the project
        // details.
        assertTrue(count("GET /api/v1/geofences/search?building_id=7") > 0);
        assertTrue(count("GET /api/v1/projects/7") >= 1);
    }

    @Test
    public void cacheStrategiesDecideBetweenCacheAndServer() throws Exception {
        // A one-hour max age keeps the first cached answer fresh for the whole test.
        config().setCacheMaxAge(1, java.util.concurrent.TimeUnit.HOURS);
        assertEquals("Main building", buildingName(CacheStrategy.TIMED_CACHE));
        rename("Renamed");
        Thread.sleep(300); // the cache file is written in the background
        // TIMED_CACHE and CACHE_FIRST both answer from a fresh cache, so the old name survives the
        // rename.
        assertEquals("Main building", buildingName(CacheStrategy.TIMED_CACHE));
        assertEquals("Main building", buildingName(CacheStrategy.CACHE_FIRST));
        // IGNORE_CACHE and SERVER_FIRST go to the server and see the new name.
        assertEquals("Renamed", buildingName(CacheStrategy.IGNORE_CACHE));
        assertEquals("Renamed", buildingName(CacheStrategy.SERVER_FIRST));
        rename("Again");
        // Invalidation drops the cached entry, so TIMED_CACHE has to go to the server and sees
        // "Again".
        comm().invalidateCache();
        assertEquals("Again", buildingName(CacheStrategy.TIMED_CACHE));
    }

    @Test
    public void expiredCacheIsRefreshedFromTheServer() throws Exception {
        // A zero max age makes every cached entry already expired, so TIMED_CACHE always goes to
        // the server.
        config().setCacheMaxAge(0, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Main building", buildingName(CacheStrategy.TIMED_CACHE));
        rename("Renamed");
        Thread.sleep(300);
        assertEquals("Renamed", buildingName(CacheStrategy.TIMED_CACHE));
    }

    @Test
    public void serverErrorsKeepTheirCodes() throws Exception {
        Result<Collection<ZaltarenEvent>> missing = new Result<>();
        comm().fetchEventsFromBuilding("99", missing);
        // There is no events file for building 99, so the server answers 404, and that code
        // reaches the callback unchanged.
        assertEquals(CommunicationManager.Code.HTTP_NOT_FOUND, await(missing).error.getCode());

        // A body that is not JSON gives MALFORMED_JSON with a message, kept apart from the HTTP
        // error codes.
        write("projects/8/events.json", "{not json");
        Result<Collection<ZaltarenEvent>> malformed = new Result<>();
        comm().fetchEventsFromBuilding("8", malformed);
        assertEquals(CommunicationManager.Code.MALFORMED_JSON, await(malformed).error.getCode());
        assertNotNull(malformed.error.getMessage());
    }
}
