/*
 * Tests two rules on their own, with no service or server. FilteredLocationListener gets
 * hand-built locations with chosen times, floors and x offsets, and must pass on only those that
 * respect the request's interval and smallest displacement, while floor changes always pass.
 * ConnectionStatusTracker gets ping messages, with or without matching responses, and its switches
 * are recorded through its callbacks. Real sleeps of 2.5 s leave time for the tracker to act
 * before the switch list is checked.
 */
package es.zaltaren.sdk.location.internal;

import static org.junit.Assert.assertEquals;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.proto.Messages2;
import es.zaltaren.sdk.v1.provider.cloud.ConnectionStatusTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the indoor location jobs rest on: which locations reach the app (interval, displacement,
 * floor change), and when the connection tracker switches between cloud and phone servers.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

    @Test
    public void filterDropsEarlyAndCloseLocationsButPassesFloorChanges() {
        List<Location> delivered = new ArrayList<>();
        LocationListener app = new LocationListener() {
            @Override public void onLocationChanged(Location location) { delivered.add(location); }
            @Override public void onStatusChanged(LocationStatus status) { }
            @Override public void onError(Error error) { }
        };
        LocationRequest request = new LocationRequest.Builder().buildingIdentifier("7").interval(5000)
                .smallestDisplacement(3f).build();
        FilteredLocationListener filter = new FilteredLocationListener(request, app, null);

        // With interval 5000 ms and 3 m displacement, the trace delivers t=0, passes the floor
        // change at 7000 and then t=13000, which is 6000 ms later and 9 m from x=1. The drops are
        // t=1000 (too soon) and t=6000 (only 1 m away).
        filter.onLocationChanged(at(0, "70", 0));          // first: always passes
        filter.onLocationChanged(at(1000, "70", 10));      // too early
        filter.onLocationChanged(at(6000, "70", 1));       // on time but 1 m away
        filter.onLocationChanged(at(7000, "71", 1));       // floor change passes though close
        filter.onLocationChanged(at(13000, "71", 10));     // on time and 9 m away
        // Three of the five locations reach the app, in the order t=0, 7000, 13000.
        assertEquals(3, delivered.size());
        assertEquals("71", delivered.get(1).getFloorIdentifier());
        assertEquals(13000, delivered.get(2).getTime());
    }

    @Test
    public void trackerSwitchesToPhoneAfterThreeMissedPingsAndBackAfterSixAnswers() throws Exception {
        final List<String> switches = new ArrayList<>();
        ConnectionStatusTracker tracker = new ConnectionStatusTracker();
        tracker.callbacks = new ConnectionStatusTracker.Callbacks() {
            @Override public void onUsePhoneServer() { switches.add("phone"); }
            @Override public void onUseCloudServer() { switches.add("cloud"); }
        };
        // Three pings go out with no responses at all.
        for (long t = 1; t <= 3; t++) {
            tracker.onMessage(ping(t));
        }
        Thread.sleep(2500);
        assertEquals("[phone]", switches.toString());
        // Each ping gets a response with the same timestamp, a ping value of 20 and the CLOUD
        // provider.
        for (long t = 11; t <= 16; t++) {
            tracker.onMessage(ping(t));
            tracker.onResponse(Responses.Response.newBuilder().setTimestamp(t).setPing(20)
                    .setProvider(Messages2.ProcessingMode.CLOUD).build());
        }
        Thread.sleep(2500);
        // There is exactly one switch each way: six answers switch back to cloud once, and do not
        // add a "cloud" entry for every answer.
        assertEquals("[phone, cloud]", switches.toString());
    }

    private static Messages.ZaltarenMessage ping(long timestamp) {
        return Messages.ZaltarenMessage.newBuilder().setTimestamp(timestamp)
                .setProvider(Messages2.ProcessingMode.CLOUD).setPing(Messages.Ping.newBuilder()).build();
    }

    /** A location at time t on a floor, x metres east of the reference point. */
    private static Location at(long t, String floor, double x) {
        // Only the longitude moves with x, while the latitude stays at 40. The cartesian point
        // carries x directly with y 0, so distances between locations are x differences.
        Coordinate coordinate = new Coordinate(40.0, -3.0 + x / 85200.0);
        // Every location is in building 7 with accuracy 2, so only time, floor and x differ.
        return new Location.Builder(t, "TEST", new Point("7", floor, coordinate, new CartesianCoordinate(x, 0)), 2f).build();
    }
}
