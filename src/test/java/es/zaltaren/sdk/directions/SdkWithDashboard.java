/*
 * Sets up an HTTP test server that serves the two-floor project from a temporary data folder, and
 * initialises the SDK against it with matching credentials. Tests add files with write, wait on
 * callbacks with await and end with stop.
 */
package es.zaltaren.sdk.directions;

import android.content.Context;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.stubs.DashboardServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support: starts the dashboard stand-in with the two-floor building and points an
 * initialised SDK at it; {@link #await} runs the main looper until a callback has answered.
 */
public final class SdkWithDashboard {

    public final DashboardServer server;
    public final File dataDir;

    public SdkWithDashboard() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        dataDir = Files.createTempDirectory("dashboard").toFile();
        // Written before start, so the project is in place for the first request.
        write("projects/" + TwoFloorBuilding.ID + ".json", TwoFloorBuilding.PROJECT_JSON);
        server = new DashboardServer(dataDir, "user@test", "secret", "key");
        server.start();
        // The SDK is initialised before it is configured, and it gets the same user and password
        // the server was created with.
        ZaltarenSdk.init(app);
        ZaltarenSdk.configuration().setDashboardURL(server.baseUrl());
        ZaltarenSdk.configuration().setUserPass("user@test", "secret");
    }

    public void write(String path, String text) throws Exception {
        File file = new File(dataDir, path);
        // Missing parent folders are created; an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the reference is set (10 s at most) and returns its value. */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Each round idles the main looper, where callbacks arrive, and then sleeps 10 ms, so 1000
        // rounds give the 10 s bound. On timeout the method returns null instead of failing.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }

    public void stop() {
        server.stop();
    }
}
