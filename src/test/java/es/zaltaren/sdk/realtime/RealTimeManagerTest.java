/*
 * Tests realtime polling against the local dashboard server that SdkWithDashboard runs. Setup
 * writes one indoor position into the server's data, and each test requests updates for the parsed
 * two-floor building. Tests then drive Robolectric's main looper until listener callbacks arrive,
 * and those callbacks record into thread-safe holders. tearDown removes updates before stopping
 * the server, because the realtime manager comes from ZaltarenSdk and is shared by every test.
 * Without that order, a loop left running would keep polling into the next test.
 */
package es.zaltaren.sdk.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.SdkWithDashboard;
import es.zaltaren.sdk.directions.TwoFloorBuilding;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.realtime.RealTimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Realtime polling through ZaltarenSdk.realtimeManager() of the users the dashboard stand-in holds
 * (positions stored as if uploaded to api/v1/realtime/positions).
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeManagerTest {

    private SdkWithDashboard sdk;
    private Building building;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so the request log checked in the first test holds only this
        // test's traffic.
        sdk = new SdkWithDashboard();
        building = TwoFloorBuilding.parse().getBuilding();
        // This single record is what every poll returns: device d1 on level f1 at y 15, which the
        // first test asserts field by field.
        sdk.write("realtime/indoor_positions.json", "[{\"device_id\":\"d1\",\"building_id\":\"b1\","
                + "\"level_id\":\"f1\",\"timestamp\":1600000000000,\"yaw\":90,\"x\":12,\"y\":15,"
                + "\"lat\":42.0001,\"lng\":-8.0001}]");
    }

    @After
    public void tearDown() {
        // Runs even when a test fails midway, so no poll loop survives into the next test's
        // server.
        ZaltarenSdk.realtimeManager().removeRealTimeUpdates();
        sdk.stop();
    }

    @Test
    public void pollingReturnsTheUsersAndStopsOnRemove() throws Exception {
        // Copy-on-write because the listener appends while the test loop reads size(), and the two
        // may run on different threads.
        final List<RealTimeData> answers = new CopyOnWriteArrayList<>();
        // Holds whichever outcome, data or Error, comes first; compareAndSet keeps later polls
        // from overwriting it.
        final AtomicReference<Object> first = new AtomicReference<>();
        RealTimeManager manager = ZaltarenSdk.realtimeManager();
        manager.requestRealTimeUpdates(new RealTimeRequest.Builder().building(building).build(),
                new RealTimeListener() {
                    @Override public void onUserLocations(RealTimeData data) {
                        answers.add(data);
                        first.compareAndSet(null, data);
                    }
                    @Override public void onError(Error error) { first.compareAndSet(null, error); }
                });
        // Running is reported as soon as the request is made, before any answer has arrived.
        assertTrue(manager.isRunning());

        // If the first outcome was an Error, the cast throws and the test fails there.
        RealTimeData data = (RealTimeData) SdkWithDashboard.await(first);
        Location user = data.getLocations().get(0);
        assertEquals(1, data.getLocations().size());
        assertEquals("d1", user.getDeviceId());
        assertEquals("f1", user.getFloorIdentifier());
        assertEquals(15.0, user.getCartesianCoordinate().getY(), 1e-9);

        // The next poll comes one poll time (3 s) later.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // Bounded at 500 rounds of 10 ms, about 5 s of wall time, and it stops as soon as the
        // second answer lands.
        for (int i = 0; i < 500 && answers.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, answers.size());

        // From here the test checks that stopping really stops: snapshot the request log, advance
        // the looper by 10 s (more than three poll times), and require an identical log.
        manager.removeRealTimeUpdates();
        assertFalse(manager.isRunning());
        Thread.sleep(1000); // lets a poll already sent (and its 401 retry) reach the stand-in
        List<String> stopped = sdk.server.requests();
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
        Thread.sleep(200);
        assertEquals(stopped, sdk.server.requests());
    }

    @Test
    public void aSecondRequestReplacesThePollLoop() throws Exception {
        final AtomicInteger answers = new AtomicInteger();
        RealTimeListener listener = new RealTimeListener() {
            @Override public void onUserLocations(RealTimeData data) { answers.incrementAndGet(); }
            @Override public void onError(Error error) { }
        };
        RealTimeRequest request = new RealTimeRequest.Builder().building(building).build();
        ZaltarenSdk.realtimeManager().requestRealTimeUpdates(request, listener);
        // Same request and listener again; the second call must take over rather than start a
        // parallel loop.
        ZaltarenSdk.realtimeManager().requestRealTimeUpdates(request, listener);
        // Two answers are expected at first, one from the initial fetch of each request.
        awaitAnswers(answers, 2);
        // One poll time later only the second request's loop fetches.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // Waiting for 4 deliberately uses the full timeout; with a single loop the count only
        // reaches 2 + 1 = 3, which the next line requires exactly.
        awaitAnswers(answers, 4);
        assertEquals(3, answers.get());
    }

    /**
     * Gives up silently after about 2 s (200 × 10 ms); callers assert on the count themselves.
     */
    private static void awaitAnswers(AtomicInteger answers, int n) throws InterruptedException {
        for (int i = 0; i < 200 && answers.get() < n; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void unreachableServerReportsError() throws Exception {
        // The server is stopped before the request, so the first poll cannot connect and only
        // onError can set the result.
        sdk.stop();
        final AtomicReference<Object> result = new AtomicReference<>();
        ZaltarenSdk.realtimeManager().requestRealTimeUpdates(
                new RealTimeRequest.Builder().building(building).build(), new RealTimeListener() {
                    @Override public void onUserLocations(RealTimeData data) { result.set(data); }
                    @Override public void onError(Error error) { result.set(error); }
                });
        assertTrue(SdkWithDashboard.await(result) instanceof Error);
    }
}
