/*
 * Runs ExampleActivity end to end inside a Robolectric test. Sample data goes into a temporary
 * directory served by DashboardServer, ZaltarenService runs in a ServiceHost, and the activity is
 * launched with extras naming that server and building 5. The test thread then loops, setting
 * simulated Wi-Fi scans, advancing the main looper and pumping the service. It stops when the
 * activity reports it is finished or a minute passes.
 */
package es.zaltaren.sdk.examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import es.zaltaren.sdk.stubs.DashboardServer;
import es.zaltaren.sdk.stubs.PositioningEngineStandIn;
import es.zaltaren.sdk.stubs.ServiceHost;
import es.zaltaren.sdk.v1.ZaltarenService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Plays the host's part for {@link ExampleActivity} under Robolectric: writes the sample data, starts
 * the dashboard stand-in and the positioning-engine stand-in (native door), launches the activity,
 * runs Android's main looper and services, and puts Wi-Fi access points in range, nearest first to
 * AP1 (ground floor), then, after two locations, to AP2 (first floor). Run with {@code mvn -q test -Pexample}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PositioningEngineStandIn.NativeCoreShadow.class)
public class ExampleHost {

    /**
     * The same BSSIDs go into the model zip and into every scan(), tying the simulated scans to
     * the model's access points.
     */
    private static final String AP1 = "aa:bb:cc:00:01:00";
    private static final String AP2 = "aa:bb:cc:00:02:00";

    private File data;
    private Application app;

    @Test
    public void runExample() throws Exception {
        // The server is started before the data is written because its base URL is embedded in the
        // model download link.
        data = Files.createTempDirectory("example-dashboard").toFile();
        DashboardServer dashboard = new DashboardServer(data, "demo@example.com", "demo", "demo-key");
        dashboard.start();
        writeSampleData(dashboard.baseUrl());

        app = RuntimeEnvironment.getApplication();
        ServiceHost<ZaltarenService> service = new ServiceHost<>(app, ZaltarenService.class);
        // Permissions and Wi-Fi state are set before the activity is built, so they already hold
        // when its onCreate runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setIsScanAlwaysAvailable(true);
        wifi.setWifiEnabled(true);

        Intent intent = new Intent(app, ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_DASHBOARD, dashboard.baseUrl())
                .putExtra(ExampleActivity.EXTRA_USER, "demo@example.com")
                .putExtra(ExampleActivity.EXTRA_PASSWORD, "demo")
                .putExtra(ExampleActivity.EXTRA_BUILDING, "5");
        // setup() takes the activity through create, start and resume, so the first fetch is
        // already issued when it returns.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 60_000;
        while (!controller.get().isExampleFinished() && System.currentTimeMillis() < end) {
            // Below two locations AP1 is strong (-45) and AP2 weak (-80); from the second location
            // on they swap to -85 and -40, so the strongest signal moves to AP2.
            boolean upstairs = controller.get().getLocationCount() >= 2;
            scan(wifi, AP1, upstairs ? -85 : -45, AP2, upstairs ? -40 : -80);
            // Each round advances the paused main looper by 50 ms of virtual time and lets the
            // service run queued work. It then sleeps 20 ms of real time so work on other threads
            // can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            service.pump();
            Thread.sleep(20);
        }
        // Twenty more rounds after the loop let already queued callbacks run before teardown.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            service.pump();
        }
        controller.pause().stop().destroy();
        dashboard.stop();
    }

    /** Building 5, of two floors, its path graph, model zip (access points) and engine address. */
    private void writeSampleData(String baseUrl) throws Exception {
        String building = "\"id\":\"5\",\"name\":\"Example building\",\"location\":{\"lat\":42.0,\"lng\":-8.0},"
                + "\"dimensions\":{\"width\":100,\"length\":100},\"rotation\":0,\"custom_fields\":{}";
        write("projects.json", "[{" + building + "}]");
        write("poi_categories.json", "[]");
        // Path graph: nodes 1, 2, 3 on floor 10 and 5, 7 on floor 11, linked as a chain whose only
        // cross-floor link, 3 to 5, is tagged stairs; the route target (12,20) on the upper floor
        // is node 7.
        write("projects/5.json", "{" + building + ",\"server_url\":\"udp://127.0.0.1:9\","
                + "\"calibration_model\":{\"id\":\"m1\",\"updated_at\":\"2024-01-01T10:00:00.000+0000\","
                + "\"download\":\"" + baseUrl + "/files/model-5.zip\"},"
                + "\"floors\":[{\"id\":\"10\",\"project_id\":\"5\",\"name\":\"Ground\",\"level\":0},"
                + "{\"id\":\"11\",\"project_id\":\"5\",\"name\":\"First\",\"level\":1}],"
                + "\"paths\":{\"nodes\":[" + node(1, "10", 0, 0) + "," + node(2, "10", 10, 0) + ","
                + node(3, "10", 10, 10) + "," + node(5, "11", 12, 10) + "," + node(7, "11", 12, 20) + "],"
                + "\"links\":[" + link(1, 2, "") + "," + link(2, 3, "") + "," + link(3, 5, "\"stairs\"") + ","
                + link(5, 7, "") + "]}}");
        File zip = new File(data, "files/model-5.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Flat array of name and content pairs; the loop reads entries[i + 1], so an unpaired
            // name would overrun the array.
            String[] entries = {"floorInfo.txt", "10:Ground\n11:First\n", "10/floor.txt", "0", "11/floor.txt", "1",
                    PositioningEngineStandIn.AP_FILE, AP1 + ",10,10,10\n" + AP2 + ",11,12,18\n"};
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    /**
     * Doubles print with a decimal: node(1, "10", 0, 0) gives
     * {"id":1,"floor_id":"10","x":0.0,"y":0.0}.
     */
    private static String node(int id, String floor, double x, double y) {
        return "{\"id\":" + id + ",\"floor_id\":\"" + floor + "\",\"x\":" + x + ",\"y\":" + y + "}";
    }

    /**
     * tags goes in raw between the brackets, so callers pass quoted JSON; an empty string gives an
     * empty array.
     */
    private static String link(int source, int target, String tags) {
        return "{\"source\":" + source + ",\"target\":" + target + ",\"tags\":[" + tags + "]}";
    }

    private void write(String path, String text) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Arguments alternate a BSSID String and an Integer level; any other order fails with
     * ClassCastException, an odd count with ArrayIndexOutOfBoundsException.
     */
    private void scan(WifiManager wifi, Object... bssidAndLevel) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < bssidAndLevel.length; i += 2) {
            ScanResult r = new ScanResult();
            r.BSSID = (String) bssidAndLevel[i];
            r.SSID = "example";
            r.level = (Integer) bssidAndLevel[i + 1];
            r.frequency = 2412;
            // elapsedRealtime is in milliseconds while ScanResult.timestamp is in microseconds,
            // hence the factor of 1000.
            r.timestamp = SystemClock.elapsedRealtime() * 1000;
            results.add(r);
        }
        shadowOf(wifi).setScanResults(results);
    }
}
